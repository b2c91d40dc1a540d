/*
 * Moves a StreamingDialog on to the next song in its list whenever its MediaPlayer finishes the
 * current one.
 */
package app.streaming;

import android.media.MediaPlayer;

public final class StreamingCompletionListener implements MediaPlayer.OnCompletionListener {
    public final StreamingDialog dialog;

    public StreamingCompletionListener(StreamingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        dialog.playNextSong();
    }
}
