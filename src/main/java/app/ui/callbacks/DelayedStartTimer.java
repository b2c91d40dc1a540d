/*
 * Two-second one-shot timer whose only work happens in onFinish, chosen by mode. Mode 0 closes
 * MainActivity's loading dialog and starts the background home build. Any other mode hands the
 * held ad result to its listener and cancels the loader.
 */
package app.ui.callbacks;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.adlisteners.AdListener;
import app.adloading.AdLoader;
import app.adloading.AdResult;
import app.ads.AdHolder;
import solsazo.videodownloader.musicdownloader.MainActivity;
import solsazo.videodownloader.musicdownloader.utils.AppConfig;

public final class DelayedStartTimer extends CountDownTimer {
    public final int mode;
    /**
     * Must be a MainActivity for mode 0 and an AdHolder otherwise; a mismatch throws
     * ClassCastException in onFinish.
     */
    public final Object target;

    public DelayedStartTimer(int i, Object obj) {
        // 2000 ms in total with 1000 ms ticks; onTick does nothing, so the timer acts as a plain
        // 2-second delay.
        super(2000L, 1000L);
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            case 0 -> {
                MainActivity mainActivity = (MainActivity) target;
                // The dialog is dismissed even when data is missing; in that case no home sections
                // are built.
                mainActivity.loadingDialog.dismiss();
                // Loads the home sections in the background once every list is available.
                if (AppConfig.genreList != null && AppConfig.albumList != null && AppConfig.artistList != null && AppConfig.songList != null && AppConfig.playlistCache != null && AppConfig.searchHistory != null) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // Mode 1 builds every section, and the main-looper Handler brings
                    // ListsUpdateTask back to the UI thread.
                    executor.execute(new DataLoadTask(mainActivity, new Handler(Looper.getMainLooper()), 1));
                    // Its thread ends once the task has run.
                    executor.shutdown();
                }
            }
            default -> {
                Log.d("AdMob", "Hello Interstitial");
                AdHolder holder = (AdHolder) target;
                AdListener listener = (AdListener) holder.listener;
                // The listener may be null; the loader is cancelled either way.
                if (listener != null) {
                    listener.onResult((AdResult) holder.result);
                }
                ((AdLoader) holder.loader).cancel();
            }
        }
    }

    @Override
    public final void onTick(long j) {
        switch (mode) {
            case 0 -> {
            }
            default -> {
            }
        }
    }
}
