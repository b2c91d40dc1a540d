package common;

import android.media.MediaPlayer;

import app.streaming.StreamingDialog;
import solsazo.videodownloader.musicdownloader.notification.MusicPlayer;
import storage.AppStorage;

/**
 * Moves a player screen's seek bar and elapsed time along with playback, once a second. Mode 1 is
 * MusicPlayer (its service's player; it also shows the song that the service plays now), mode 8 is
 * StreamingDialog (its own player).
 */
public final class ProgressUpdater implements Runnable {
    public final int mode;
    public final Object owner;

    public ProgressUpdater(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (mode == 1) {
            MusicPlayer activity = (MusicPlayer) owner;
            activity.updateUi();
            MediaPlayer player = activity.musicService != null ? activity.musicService.mediaPlayer : null;
            if (player != null) {
                int position = player.getCurrentPosition();
                activity.seekBar.setProgress(position);
                activity.currentTimeText.setText(AppStorage.formatDuration(position));
            }
            // Keeps polling while the screen lives; the service may start another song meanwhile.
            activity.progressHandler.removeCallbacks(this);
            activity.progressHandler.postDelayed(this, 1000);
        } else {
            StreamingDialog dialog = (StreamingDialog) owner;
            MediaPlayer player = dialog.player;
            if (player == null || !dialog.isActive) {
                return;
            }
            int position = player.getCurrentPosition();
            dialog.seekBar.setProgress(position);
            dialog.elapsedText.setText(AppStorage.formatDuration(position));
            // Stops with playback; play and the prepared listener post it again.
            dialog.progressHandler.removeCallbacks(this);
            if (player.isPlaying()) {
                dialog.progressHandler.postDelayed(this, 1000);
            }
        }
    }
}
