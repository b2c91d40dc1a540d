package V0;

/**
 * The type of AppConfig's networkClient field. Requests go through the client in u2.ClientHolder.
 */
public class NetworkClient {
}
