package V0;

/**
 * The type of AppConfig's networkClient field. Requests go through the client in
 * request.ClientHolder.
 */
public class NetworkClient {
}
