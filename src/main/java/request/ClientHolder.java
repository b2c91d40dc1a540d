package request;

import okhttp3.OkHttpClient;

/**
 * Holds the app's one HTTP client, built in AppConfig.onCreate; every request goes through it.
 */
public final class ClientHolder {
    public static OkHttpClient client;

    public static void init(OkHttpClient httpClient) {
        client = httpClient;
    }
}
