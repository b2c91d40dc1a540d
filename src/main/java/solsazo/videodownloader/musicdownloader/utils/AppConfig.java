package solsazo.videodownloader.musicdownloader.utils;

import M2.e_2;

import V0.NetworkClient;

import Y2.x_2;
import Y2.y_2;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import i0.MultiDex;

import java.io.File;
import java.net.Proxy;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import s0.HttpRequest;

import u2.ClientHolder;

public class AppConfig extends Application {
    public static String appName, appId, appVersion, baseUrl;
    /**
     * A single thread runs submitted tasks one at a time, in submit order, off the main thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public NetworkClient networkClient;
    public static boolean multiDexReady = false;
    public static boolean isDebugMode = false;
    /**
     * Because the default is "AdMob", MusicPlayer shows its banner unless this value is changed.
     */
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
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded.
        super.attachBaseContext(base);
        HashSet installedApks = MultiDex.a;
        Log.i("MultiDex", "Installing application");
        // When the VM already loads multiple dex files itself, patching is skipped.
        if (MultiDex.b) {
            Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                // A test Context yields no ApplicationInfo, so installation is skipped rather than
                // failing.
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    return;
                }
                MultiDex.b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any installation error is rethrown, so app start fails instead of running with
                // classes missing.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
            Log.i("MultiDex", "install done");
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        new HttpRequest(getApplicationContext());
        // HTTP client with 60 second timeouts and no proxy
        x_2 clientBuilder = new x_2();
        TimeUnit unit = TimeUnit.SECONDS;
        e_2.e(unit, "unit");
        // All three builder durations are set to the same 60 seconds.
        clientBuilder.x = Z2.a_2.b(60L, unit);
        clientBuilder.y = Z2.a_2.b(60L, unit);
        clientBuilder.z = Z2.a_2.b(60L, unit);
        Proxy proxy = Proxy.NO_PROXY;
        // B is cleared only when the proxy actually changes. Setting the same proxy again keeps
        // it.
        if (!e_2.a(proxy, clientBuilder.m)) {
            clientBuilder.B = null;
        }
        clientBuilder.m = proxy;
        // The client is built once here, after every builder field above is set.
        ClientHolder.init(new y_2(clientBuilder));
        // The task runs on the executor, so onCreate returns without waiting for it.
        C.a_2 task = new C.a_2(1, this);
        executor.submit(task);
    }
}
