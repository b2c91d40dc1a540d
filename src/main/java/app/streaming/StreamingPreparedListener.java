/*
 * Runs once the dialog's player finishes async preparation: hides the loading indicator, shows the
 * controls with the playing icon, starts playback and begins progress updates.
 */
package app.streaming;

import android.media.MediaPlayer;
import android.view.View;

public final class StreamingPreparedListener implements MediaPlayer.OnPreparedListener {
    public final StreamingDialog dialog;

    public StreamingPreparedListener(StreamingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        dialog.loadingProgress.setVisibility(View.GONE);
        dialog.controlsLayout.setVisibility(View.VISIBLE);
        dialog.playPauseImage.setImageResource(2131689475);
        // The duration is in milliseconds, so the seek bar range matches player positions.
        dialog.seekBar.setMax(mp.getDuration());
        mp.start();
        dialog.progressHandler.post(dialog.progressUpdater);
    }
}
