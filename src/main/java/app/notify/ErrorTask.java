package app.notify;

import android.util.Log;

import app.streaming.StreamingDialog;

/**
 * Mode 7: target is the JSONException that stopped DataLoadTask; it is logged and no section
 * shows. Mode 8: target is the StreamingDialog whose current song is tried again.
 */
public final class ErrorTask implements Runnable {
    public final int mode;
    public final Object target;

    public ErrorTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        if (mode == 7) {
            Log.e("DataLoadTask", "Home lists could not be read", (Exception) target);
        } else {
            StreamingDialog dialog = (StreamingDialog) target;
            // A closed dialog has released its player, so a late retry does nothing.
            if (dialog.player != null) {
                dialog.playSong(dialog.song);
            }
        }
    }
}
