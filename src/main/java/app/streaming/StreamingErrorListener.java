/*
 * Handles MediaPlayer errors for a StreamingDialog by logging them and, while retryCount is below
 * 3, posting an ErrorTask one second later; once three retries are used it shows a failure toast
 * instead.
 */
package app.streaming;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import app.notify.ErrorTask;

public final class StreamingErrorListener implements MediaPlayer.OnErrorListener {
    public final StreamingDialog dialog;

    public StreamingErrorListener(StreamingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("StreamingDialog", "MediaPlayer error: " + what + ", " + extra);
        if (dialog.retryCount < 3) {
            dialog.retryCount++;
            new Handler().postDelayed(new ErrorTask(8, dialog), 1000);
        } else {
            Toast.makeText(dialog.getActivity(), "Playback failed", Toast.LENGTH_LONG).show();
        }
        // Returning true marks the error handled, so the player does not also call the completion
        // listener.
        return true;
    }
}
