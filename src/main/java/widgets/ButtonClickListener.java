/*
 * Each button gets its own instance fixed to one mode. onClick reads the service and its
 * MediaPlayer fresh on each tap and acts on them. It then refreshes the player's UI, unless it
 * returned early because there is no service.
 */
package widgets;

import android.media.MediaPlayer;
import android.view.View;

import solsazo.videodownloader.musicdownloader.music.MusicService;
import solsazo.videodownloader.musicdownloader.notification.MusicPlayer;

/**
 * The player's buttons on the bound MusicService: mode 0 play/pause, 1 previous, 2 next,
 * 3 rewind (10 seconds back), 4 stop. Nothing happens before the service is bound.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final MusicPlayer player;
    public final int mode;

    public ButtonClickListener(MusicPlayer player, int mode) {
        this.player = player;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        MusicService service = player.musicService;
        if (service == null) {
            return;
        }
        MediaPlayer mediaPlayer = service.mediaPlayer;
        switch (mode) {
            case 0:
                if (mediaPlayer == null) {
                    // Stopped: play the current song again.
                    service.playSong(service.currentPosition);
                } else if (service.isPlaying) {
                    // isPlaying changes with each pause or start, so the next tap takes the other
                    // branch.
                    mediaPlayer.pause();
                    service.isPlaying = false;
                } else {
                    mediaPlayer.start();
                    service.isPlaying = true;
                }
                break;
            case 1:
                // Previous and next only pass the current position minus or plus one; any range
                // check is left to playSong.
                service.playSong(service.currentPosition - 1);
                break;
            case 2:
                service.playSong(service.currentPosition + 1);
                break;
            case 3:
                if (mediaPlayer != null) {
                    // Goes back 10000 ms, clamped at 0: at 25000 ms it seeks to 15000, and at 7000
                    // ms it seeks to 0.
                    mediaPlayer.seekTo(Math.max(0, mediaPlayer.getCurrentPosition() - 10000));
                }
                break;
            default:
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    // Nulling the field after release makes a later play/pause tap take the
                    // playSong branch.
                    service.mediaPlayer = null;
                }
                service.isPlaying = false;
                break;
        }
        player.updateUi();
    }
}
