/*
 * Home screen with two buttons: search goes through an ad step before MainActivity, and gallery
 * opens MusicGallery directly.
 */
package solsazo.videodownloader.musicdownloader;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.adlisteners.AdListener;
import app.ads.AdHolder;
import app.ui.callbacks.DelayedStartTimer;
import app.ui.callbacks.MainActivityLauncher;
import solsazo.videodownloader.musicdownloader.music.MusicGallery;

/**
 * Home screen: search (after the interstitial, MainActivity) and the music gallery.
 */
public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_search).setOnClickListener(v -> {
            // Each tap builds a fresh launcher bound to this activity, wraps it in an AdListener
            // held by a new AdHolder, and starts a DelayedStartTimer in mode 1 on that holder.
            // Mode 0 of the timer is the one MainActivity starts with itself as the argument.
            MainActivityLauncher launcher = new MainActivityLauncher();
            launcher.activity = this;
            AdHolder holder = new AdHolder();
            holder.listener = new AdListener(launcher);
            new DelayedStartTimer(1, holder).start();
        });
        findViewById(R.id.home_gallery).setOnClickListener(
                v -> startActivity(new Intent(this, MusicGallery.class)));
    }
}
