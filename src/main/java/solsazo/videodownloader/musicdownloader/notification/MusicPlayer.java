/*
 * Screen that controls songs played by a bound MusicService. onCreate wires five buttons and the
 * seek bar to shared listener classes, shows a banner when the configured ad network matches, and
 * binds to the service. updateUi reads the service's song list, current index, media player and
 * playing flag to set the title, seek bar range, duration and play/pause background. It does
 * nothing while musicService is null. onDestroy unbinds and drops pending progress callbacks, and
 * back navigation opens MusicGallery.
 */
package solsazo.videodownloader.musicdownloader.notification;

import common.ProgressUpdater;

import widgets.ButtonClickListener;
import widgets.ServiceConnectionListener;
import widgets.SeekBarListener;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import e1.AdHolder;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import solsazo.videodownloader.musicdownloader.music.MusicGallery;
import solsazo.videodownloader.musicdownloader.music.MusicService;
import solsazo.videodownloader.musicdownloader.utils.AppConfig;

public class MusicPlayer extends AppCompatActivity {
    public Button playPauseButton;
    public Button previousButton;
    public Button nextButton;
    public Button rewindButton;
    public Button stopButton;
    public TextView currentTimeText;
    public TextView durationText;
    public SeekBar seekBar;
    public TextView titleText;

    public RelativeLayout adContainer;
    public AdHolder adManager;
    /**
     * Created during field initialisation, so it posts to the thread that builds the activity;
     * onDestroy removes progressUpdater from it so no queued run fires after the screen is gone.
     */
    public final Handler progressHandler = new Handler();
    public MusicService musicService;
    /**
     * Guards unbindService in onDestroy, because unbinding a connection that is not bound throws
     * IllegalArgumentException.
     */
    public boolean isServiceBound = false;
    public ArrayList playlist;

    public final ProgressUpdater progressUpdater = new ProgressUpdater(1, this);

    public final ServiceConnectionListener serviceConnection = new ServiceConnectionListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558432);
        playPauseButton = findViewById(2131362151);
        previousButton = findViewById(2131361906);
        nextButton = findViewById(2131361907);
        rewindButton = findViewById(2131361905);
        stopButton = findViewById(2131361908);
        titleText = findViewById(2131362267);
        currentTimeText = findViewById(2131362315);
        durationText = findViewById(2131362218);
        seekBar = findViewById(2131362201);

        // Every button gets its own ButtonClickListener on this activity, told apart only by an
        // index from 0 to 4.
        playPauseButton.setOnClickListener(new ButtonClickListener(this, 0));

        previousButton.setOnClickListener(new ButtonClickListener(this, 1));

        nextButton.setOnClickListener(new ButtonClickListener(this, 2));

        rewindButton.setOnClickListener(new ButtonClickListener(this, 3));

        stopButton.setOnClickListener(new ButtonClickListener(this, 4));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(0, this));

        adManager = new AdHolder(this);
        adManager.init();

        adContainer = findViewById(2131361863);
        // The null check comes first, so a null adNetwork skips the banner instead of throwing;
        // the name match ignores case.
        if (AppConfig.adNetwork != null && AppConfig.adNetwork.equalsIgnoreCase("AdMob")) {
            adManager.showBanner(adContainer);
        } else {
            Log.d("MusicPlayer", "Failed to load");
        }

        // Bind to MusicService
        Intent serviceIntent = new Intent(this, MusicService.class);
        // Binding completes later through serviceConnection, so musicService is still null when
        // onCreate returns.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    public final void updateUi() {
        if (musicService == null) {
            return;
        }
        // currentPosition must lie within songs, otherwise get throws.
        File currentSong = (File) musicService.songs.get(musicService.currentPosition);
        titleText.setText(currentSong.getName());
        MediaPlayer mediaPlayer = musicService.mediaPlayer;
        // A missing media player gives a seek bar range of 0 instead of a null dereference.
        seekBar.setMax(mediaPlayer != null ? mediaPlayer.getDuration() : 0);
        MediaPlayer player = musicService.mediaPlayer;
        int duration = player != null ? player.getDuration() : 0;
        // Duration is in milliseconds: 185000 gives 185000/60000 = 3 minutes and (185000/1000)%60
        // = 5 seconds, shown as 3:05; no player shows 0:00.
        durationText.setText(String.format("%d:%02d",
                duration / 60000,
                (duration / 1000) % 60));
        // One background appears only while a player exists and the service reports playing; a
        // stopped or missing player gets the other.
        if (musicService != null && musicService.mediaPlayer != null && musicService.isPlaying) {
            playPauseButton.setBackgroundResource(2131230864);
        } else {
            playPauseButton.setBackgroundResource(2131230865);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this activity by default; MusicGallery is then started as
        // a new activity.
        Intent intent = new Intent(MusicPlayer.this, MusicGallery.class);
        startActivity(intent);
    }
}
