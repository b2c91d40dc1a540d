package m2;

/**
 * Stand-in for the User Messaging Platform consent request parameters (ConsentRequestParameters).
 */
public final class e_2 {
}
