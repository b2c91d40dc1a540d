package widgets;

import android.media.MediaPlayer;
import android.widget.SeekBar;

import app.streaming.StreamingDialog;
import solsazo.videodownloader.musicdownloader.notification.MusicPlayer;
import storage.AppStorage;

/**
 * Seeks a player when the user drags its seek bar. Mode 0 is MusicPlayer (its service's player),
 * mode 1 is StreamingDialog (its own player).
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final Object owner;

    public SeekBarListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by the progress updater are not seeks.
        if (!fromUser) {
            return;
        }
        if (mode == 0) {
            MusicPlayer activity = (MusicPlayer) owner;
            MediaPlayer player = activity.musicService != null ? activity.musicService.mediaPlayer : null;
            if (player != null) {
                player.seekTo(progress);
                activity.currentTimeText.setText(AppStorage.formatDuration(progress));
            }
        } else {
            StreamingDialog dialog = (StreamingDialog) owner;
            if (dialog.player != null) {
                dialog.player.seekTo(progress);
                dialog.elapsedText.setText(AppStorage.formatDuration(progress));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
