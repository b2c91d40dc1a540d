/*
 * Lists MP3 files in a list view and posts a media-style notification for the selected track.
 * onCreate shows a loading dialog that cannot be cancelled and queues a GalleryUpdateTask on a
 * two-thread executor. On Android O and later it creates the notification channel, and on Android
 * 13 and later it registers a receiver for "TRACKS_TRACKS". createNotification reads songFiles,
 * currentIndex and isPlaying to choose the title and which of previous, play and next are active.
 * onDestroy releases the receiver, the executor and the posted notifications.
 */
package solsazo.videodownloader.musicdownloader.music;

import app.music.GalleryClickListener;
import app.music.GalleryUpdateTask;
import app.music.MediaHelper;
import app.music.MusicReceiver;
import app.notify.NotificationManagerCompat;
import app.search.SongClickListener;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.internal.ads.Af;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import solsazo.videodownloader.musicdownloader.HomeActivity;
import solsazo.videodownloader.musicdownloader.R;
import solsazo.videodownloader.musicdownloader.notification.NotificationActionService;

public class MusicGallery extends AppCompatActivity {
    public ListView songList;
    /**
     * Must hold at least one file, with currentIndex inside its range, before createNotification
     * runs, because that method calls get(currentIndex) with no bounds check.
     */
    public ArrayList<File> songFiles = new ArrayList<>();
    public String[] songNames;
    public ExecutorService executor; // Executor for background tasks
    public AlertDialog loadingDialog; // Dialog to show loading progress
    public ImageView backButton, playButton;
    public int currentIndex = 0;
    public static final int DEFAULT_INDEX = 0;
    public boolean isPlaying = false;
    public NotificationManager notificationManager;
    private static final String CHANNEL_ID = "channel1";
    public final MusicReceiver receiver = new MusicReceiver(0, this);


    /**
     * super.onBackPressed() normally finishes this activity, and HomeActivity is then started as a
     * new screen.
     */
    @Override
public void onBackPressed() {
    super.onBackPressed();
    Intent myIntent = new Intent(MusicGallery.this, HomeActivity.class);
        MusicGallery.this.startActivity(myIntent);
}


    /**
     * Searches depth first: visible subdirectories are searched recursively and their results
     * appended, and any other entry is kept when its name ends in the lowercase .mp3, so SONG.MP3
     * is not matched.
     */
    public static ArrayList<File> findMp3Files(File directory) {
        ArrayList<File> mp3Files = new ArrayList<>();
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // folder both give an empty list.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    mp3Files.addAll(findMp3Files(file));
                } else if (file.getName().endsWith(".mp3")) {
                    mp3Files.add(file);
                }
            }
        }
        return mp3Files;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_gallery);
        
        songList = findViewById(R.id.songList);
        backButton = findViewById(R.id.back);
        playButton = findViewById(R.id.play_button);

        backButton.setOnClickListener(new GalleryClickListener(this, 0));
        playButton.setOnClickListener(new GalleryClickListener(this, 1));

        // Two worker threads; onDestroy shuts this pool down with shutdownNow, which tries to
        // interrupt a task that is still running.
        executor = Executors.newFixedThreadPool(2);

        // On a new instance loadingDialog is still null here, so the dialog is always built;
        // setCancelable(false) stops back presses from closing it.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setView(getLayoutInflater().inflate(R.layout.loading_dialog_layout, null)).create();
            loadingDialog.show();
        }

        // The task runs on the executor, off the main thread, so it may finish after onCreate
        // returns.
        executor.execute(new GalleryUpdateTask(this, 0));
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {
            Af.j();
            NotificationChannel channel = MediaHelper.createChannel(getString(R.string.share_body));
            channel.setDescription(getString(R.string.share_subject));
            notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        // The receiver is registered only on Android 13 and later, which is why onDestroy
        // tolerates the unregister call failing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        IntentFilter filter = new IntentFilter("TRACKS_TRACKS");
        
        // Use the routing method based on the Android version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                MediaHelper.registerGalleryReceiver(this, receiver, filter);
        } else {
                MediaHelper.registerGalleryReceiver(this, receiver, filter);
            }
        }
        songList.setOnItemClickListener(new SongClickListener(4, this));
    }

    public void createNotification() {
        // Picks play_button while isPlaying is true and pause_button otherwise; this drawable goes
        // on the middle action.
        int playPauseIcon = isPlaying ? R.drawable.play_button : R.drawable.pause_button;
        File currentfile = songFiles.get(currentIndex);
        int currentPosition = currentIndex;
        // Example with 5 songs: lastPosition is 4. At currentIndex 0 the previous action gets icon
        // 0 and a null intent, and at 4 the next action does. With a single song both ends are
        // disabled, because 0 is both first and last.
        int lastPosition = songFiles.size()-1;
        // Build the media notification with previous, play and next actions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat manager = new NotificationManagerCompat(this);
            MediaSessionCompat mediaSession = new MediaSessionCompat(this, "MusicGallery");
            Bitmap icon = BitmapFactory.decodeResource(getResources(), 2131230947);
            int drawable,drawable1;
            PendingIntent pendingIntent1 = null,pendingIntent4 = null;
            if (currentPosition == 0) {
                drawable = 0;
            }else {
                Intent intent1 = new Intent(this, NotificationActionService.class);
                intent1.setAction("action_previous");
                intent1.putExtra("action_name", "action_previous");
                pendingIntent1 = PendingIntent.getBroadcast(this, 0, intent1, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);    
                drawable = R.drawable.previous_button;
            }
            Intent intent2 = new Intent(this, NotificationActionService.class);
            intent2.setAction("action_play");
            intent2.putExtra("action_name", "action_play");
            PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (currentPosition == lastPosition) {
                drawable1 = 0;
            } else {
                Intent intent3 = new Intent(this, NotificationActionService.class);
                intent3.setAction("action_next");
                intent3.putExtra("action_name", "action_next");
                pendingIntent4 = PendingIntent.getBroadcast(this, 0, intent3, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                drawable1 = R.drawable.next_button;
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
            builder.setSmallIcon(R.drawable.music_clef);
            builder.setContentTitle(currentfile.getName());
            builder.setLargeIcon(icon);
            builder.setOnlyAlertOnce(true);
            builder.setShowWhen(false);
            builder.addAction(new NotificationCompat.Action(drawable,"Previous", pendingIntent1));
            builder.addAction(new NotificationCompat.Action(playPauseIcon,"Play", pendingIntent2));
            builder.addAction(new NotificationCompat.Action(drawable1,"Next",pendingIntent4));
            MediaStyle style = new MediaStyle();
            // Indices 0, 1 and 2 are the three actions in the order added, so previous, play and
            // next all show in the collapsed view.
            style.setShowActionsInCompactView(0, 1, 2);
            style.setMediaSession(mediaSession.getSessionToken());
            builder.setStyle(style);
            builder.setPriority(NotificationCompat.PRIORITY_LOW);
            Notification mp3Notification = builder.build();
            // A SecurityException from posting is logged, and the notification is skipped instead
            // of crashing the activity.
            try {
                manager.postNotification(mp3Notification);
            } catch (SecurityException e) {
                Log.d("CreateNotification", "createNotification: " + e.getMessage());
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, as on versions below 13, so that case only logs a warning.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Log.w("MusicGallery", "Receiver was not registered");
        }

        if (executor != null) {
            executor.shutdownNow(); // Shut down the executor
        }
        // notificationManager is set only on Android O and later; cancelAll then removes every
        // notification this app has posted.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
