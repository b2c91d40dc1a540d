/*
 * run() fetches synchronously with execute(), so it must run off the main thread, where Android
 * refuses network calls. The values are written straight into AppConfig's static fields, one after
 * another.
 */
package solsazo.videodownloader.musicdownloader.utils;

import android.util.Log;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import request.ClientHolder;
import solsazo.videodownloader.musicdownloader.R;

/**
 * AppConfig's start-up task (mode 1): loads the app's config JSON from the URL in the config_url
 * setting through the shared client and fills AppConfig's settings and home-section lists.
 * A failure is logged and leaves them as they are.
 */
public final class ConfigLoadTask implements Runnable {
    public final int mode;
    public final AppConfig app;

    public ConfigLoadTask(int mode, AppConfig app) {
        this.mode = mode;
        this.app = app;
    }

    @Override
    public void run() {
        Request request = new Request.Builder().url(app.getString(R.string.config_url)).build();
        // try-with-resources closes the response both on success and on any exception.
        try (Response response = ClientHolder.client.newCall(request).execute()) {
            // A body that is not a JSON object throws here, and nothing is changed.
            JSONObject config = new JSONObject(response.body().string());
            // optString and optBoolean fall back to the current value, so a missing key keeps what
            // AppConfig already had.
            AppConfig.appName = config.optString("appName", AppConfig.appName);
            AppConfig.appId = config.optString("appId", AppConfig.appId);
            AppConfig.appVersion = config.optString("appVersion", AppConfig.appVersion);
            AppConfig.baseUrl = config.optString("baseUrl", AppConfig.baseUrl);
            AppConfig.adNetwork = config.optString("adNetwork", AppConfig.adNetwork);
            AppConfig.multiDexReady = config.optBoolean("multiDexReady", AppConfig.multiDexReady);
            // optJSONArray has no fallback here: a missing or non-array key sets the list to null,
            // dropping any earlier value.
            AppConfig.trendingList = config.optJSONArray("trendingList");
            AppConfig.searchHistory = config.optJSONArray("searchHistory");
            AppConfig.genreList = config.optJSONArray("genreList");
            AppConfig.artistList = config.optJSONArray("artistList");
            AppConfig.albumList = config.optJSONArray("albumList");
            AppConfig.songList = config.optJSONArray("songList");
            AppConfig.playlistCache = config.optJSONArray("playlistCache");
        } catch (Exception e) {
            Log.e("AppConfig", "Config could not be loaded", e);
        }
    }
}
