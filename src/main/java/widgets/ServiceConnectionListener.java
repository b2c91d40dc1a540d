package widgets;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.music.MusicBinder;

import java.util.ArrayList;

import solsazo.videodownloader.musicdownloader.music.MusicService;
import solsazo.videodownloader.musicdownloader.notification.MusicPlayer;

/**
 * MusicPlayer's connection to MusicService. On connect it keeps the service, starts it in the
 * foreground, plays the song the player was opened with (extras "songs", the list to play, and
 * "position"; without them the service's own list at its saved position), shows it and starts the
 * progress updates.
 */
public final class ServiceConnectionListener implements ServiceConnection {
    public final MusicPlayer player;

    public ServiceConnectionListener(MusicPlayer player) {
        this.player = player;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        MusicService service = ((MusicBinder) binder).service;
        player.musicService = service;
        player.isServiceBound = true;
        Intent intent = player.getIntent();
        player.playlist = (ArrayList) intent.getSerializableExtra("songs");
        if (player.playlist != null) {
            service.songs = player.playlist;
        }
        player.startService(new Intent(player, MusicService.class));
        service.playSong(intent.getIntExtra("position", service.currentPosition));
        player.updateUi();
        player.progressHandler.post(player.progressUpdater);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        player.isServiceBound = false;
        player.musicService = null;
    }
}
