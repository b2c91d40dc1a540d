package solsazo.videodownloader.musicdownloader.music;

import app.music.MediaHelper;
import app.music.MusicBinder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import storage.AppStorage;

/**
 * Foreground service that owns a single MediaPlayer. It plays the directory's .mp3 files in list
 * order and moves to the next song when one completes.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;
    public int currentPosition; // Store current index in memory
    public ArrayList<File> songs; // List of songs (in-memory)
    public boolean isPlaying = false;

    public final MusicBinder binder = new MusicBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = MediaHelper.createServiceChannel();
            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // Load songs if needed
        if (songs == null || songs.isEmpty()) {
            songs = new ArrayList<>();
            // Load .mp3 files from the music directory
            File directory = new File(AppStorage.getMusicDirectoryPath());

            if (!directory.exists() || !directory.isDirectory()) {
                Log.e("MusicService", "Music directory doesn't exist: " + directory.getAbsolutePath());
            } else {
                File[] files = directory.listFiles();
                if (files == null || files.length == 0) {
                    Log.w("MusicService", "No files found in: " + directory.getAbsolutePath());
                } else {
                    for (File file : files) {
                        if (file.getName().endsWith(".mp3")) {
                            songs.add(file);
                        }
                    }
                    Log.d("MusicService", "Songs loaded: " + songs.size());
                }
            }
        }

        // Load last saved position from SharedPreferences
        SharedPreferences prefs = getSharedPreferences("MusicServicePrefs", MODE_PRIVATE);
        // The saved position is not checked against songs.size() here. playSong resets
        // out-of-range values to 0.
        currentPosition = prefs.getInt("currentPosition", 0); // Default is 0
    }

    /**
     * Tapping the notification opens MusicGallery. SINGLE_TOP reuses it if it is already on top.
     * FLAG_IMMUTABLE is required for PendingIntents from API 31. songs.get is reached only while
     * isPlaying is true.
     */
    public Notification buildNotification() {
        Intent notificationIntent = new Intent(this, MusicGallery.class);
        int pendingIntentFlags = 0;
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;}
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, pendingIntentFlags);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("Playing : ")
                .setContentText(isPlaying ? songs.get(currentPosition).getName() : "Paused") // Use current song name
                .setSmallIcon(android.R.drawable.ic_media_play) // Icon for notification
                .setContentIntent(pendingIntent)
                .setAutoCancel(true); // Automatically remove notification when clicked

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            MediaHelper.setChannelId(builder);
        }
        return builder.build();  // Return the notification object
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ensure foreground service is started correctly
        Notification notification = buildNotification();
        // Uses the same id 1 as the notify in playSong, so updates replace this notification
        // instead of adding a second one. START_STICKY asks the system to recreate the service
        // after it is killed.
        startForeground(1, notification);  // ID can be any integer value unique to this notification
        return START_STICKY;
    }

    public void playSong(int position) {
        if (songs == null || songs.isEmpty()) return;
        // Example: with 3 songs, position 5 falls back to song 0.
        if (position >= 0 && position < songs.size()) {
            currentPosition = position; // Set new position
        } else {
            currentPosition = 0;               // Reset to the first song if out of bounds
        }

        // The previous player is always released before a new one is created. stop() can throw
        // IllegalStateException when the player was never prepared, and ignoring it lets release()
        // still run.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop(); // Stop the current song if playing
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // isPlaying becomes true only after start(). On an IOException it stays false.
        isPlaying = false;
        try {
            String songPath = songs.get(currentPosition).getAbsolutePath(); // Get the song path from the file
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(songPath); // Set the data source
            // prepare() is synchronous and blocks the calling thread until the file is ready.
            mediaPlayer.prepare(); // Prepare the media player
            mediaPlayer.setOnCompletionListener(this); // Set completion listener for auto-next song
            mediaPlayer.start(); // Start playing
            isPlaying = true;
            Notification notification = buildNotification();
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.notify(1, notification); // Use 1 as the notification ID or any unique value
            }
        } catch (IOException e) {
            Log.e("MusicService", "Error preparing MediaPlayer", e);
        }
    }





    @Override
    public void onCompletion(MediaPlayer mp) {
        // When song completes, play the next one
        playSong((currentPosition + 1) % songs.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same stop-then-release order as in playSong.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
    }

}
