package testsupport;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import request.ClientHolder;
import stubserver.StubServer;

/** Points the app's HTTP client at the local stub server: each request goes to it with its original Host. */
public final class StubNetwork {
    public static OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url();
            String host = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
            return chain.proceed(request.newBuilder()
                    .url(url.newBuilder().scheme("http").host("localhost").port(StubServer.PORT).build())
                    .header("Host", host).build());
        }).build();
    }

    /** Starts the stub server if needed and hands the app the client above. */
    public static void install() {
        StubServer.ensureStarted();
        ClientHolder.init(client());
    }
}
