/*
 * Sets up process-wide state before any screen runs. It installs MultiDex, builds one OkHttp
 * client and hands it to ClientHolder, then queues ConfigLoadTask on a single background thread.
 * Its public static fields hold settings and JSON lists that other classes read, such as
 * MusicPlayer reading adNetwork.
 */
package solsazo.videodownloader.musicdownloader.utils;

import V0.NetworkClient;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import java.net.Proxy;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;

import request.HttpRequest;

import request.ClientHolder;

public class AppConfig extends Application {
    public static String appName, appId, appVersion, baseUrl;
    /**
     * One worker thread, so submitted tasks run one at a time, in submission order, off the main
     * thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public NetworkClient networkClient;
    public static boolean multiDexReady = false;
    public static boolean isDebugMode = false;
    public static String adNetwork = "AdMob";
    public static int launchCount = 0;
    public static JSONArray trendingList;
    public static JSONArray searchHistory;
    public static JSONArray genreList;
    public static JSONArray artistList;
    public static JSONArray albumList;
    public static JSONArray songList;
    public static JSONArray playlistCache;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are loaded before the
        // rest of startup needs their classes.
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        new HttpRequest(getApplicationContext());
        // HTTP client with 60 second timeouts and no proxy
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(60L, unit);
        clientBuilder.readTimeout(60L, unit);
        clientBuilder.writeTimeout(60L, unit);
        Proxy proxy = Proxy.NO_PROXY;
        clientBuilder.proxy(proxy);
        // The client is built only after every builder setting, so all of them apply to the
        // instance given to ClientHolder.
        ClientHolder.init(clientBuilder.build());
        ConfigLoadTask task = new ConfigLoadTask(1, this);
        executor.submit(task);
    }
}
