/*
 * Tests the on-device music flow against files created under AppStorage.get(). Each file is
 * registered with ShadowMediaPlayer so it can be prepared. MusicGallery scans the folder and lists
 * the songs; tapping one posts notification 1 and starts MusicPlayer. MusicPlayer binds to a
 * MusicService whose binder the test supplies. The service owns the MediaPlayer, the song position
 * and the foreground notification.
 */
package solsazo.videodownloader.musicdownloader.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.*;
import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import solsazo.videodownloader.musicdownloader.HomeActivity;
import solsazo.videodownloader.musicdownloader.R;
import solsazo.videodownloader.musicdownloader.notification.MusicPlayer;
import solsazo.videodownloader.musicdownloader.notification.NotificationActionService;
import storage.AppStorage;

@RunWith(RobolectricTestRunner.class)
public class GalleryPlayerTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the main-looper tasks that are already due, without moving the clock forward.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static File song(String path) throws Exception {
        File f = new File(AppStorage.get(), path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        // Registers 60000 ms for the file's path. The player later shows this duration as "1:00".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return f;
    }

    static MusicGallery gallery() throws Exception {
        MusicGallery g = Robolectric.buildActivity(MusicGallery.class).setup().get();
        // The gallery clears loadingDialog when its scan ends. This allows up to 500 rounds of 10
        // ms for that to happen.
        for (int i = 0; i < 500 && g.loadingDialog != null; i++) { Thread.sleep(10); idle(); }
        assertNull(g.loadingDialog);
        return g;
    }

    Notification posted() {
        // Looks up the notification posted with a null tag and id 1.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(null, 1);
    }

    static String title(Notification n) { return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString(); }

    @Test public void findMp3FilesRules() throws Exception {
        File a = song("a.mp3"), b = song("sub/b.mp3");
        // A file with an uppercase extension, one inside a dot-named folder, and a .txt file must
        // all be left out. A file in a normal subfolder must be found.
        song("c.MP3"); song(".hidden/d.mp3"); song("e.txt");
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(MusicGallery.findMp3Files(AppStorage.get())));
        // A folder that does not exist gives an empty list.
        assertTrue(MusicGallery.findMp3Files(new File(AppStorage.get(), "none")).isEmpty());
    }

    @Test public void listsSongsReversedWithoutExtension() throws Exception {
        song("x.mp3"); song("sub/y.mp3"); song("z.txt");
        List<File> found = MusicGallery.findMp3Files(AppStorage.get());
        MusicGallery g = gallery();
        // songNames must be the found files in reverse order with ".mp3" removed.
        assertEquals(Arrays.asList(found.get(1).getName().replace(".mp3", ""), found.get(0).getName().replace(".mp3", "")),
                Arrays.asList(g.songNames));
        assertEquals(2, g.songList.getAdapter().getCount());
        // The empty view's visibility here must be the value the empty-folder test expects for the
        // song list.
        assertEquals(8, g.findViewById(R.id.empty_view).getVisibility());
    }

    @Test public void emptyFolderShowsEmptyView() throws Exception {
        MusicGallery g = gallery();
        assertEquals(0, g.findViewById(R.id.empty_view).getVisibility());
        assertEquals(8, g.songList.getVisibility());
    }

    @Test public void backGoesHomeAndPlayButtonShowsFolderDialog() throws Exception {
        MusicGallery g = gallery();
        g.playButton.performClick();
        idle();
        // The play button shows a dialog fragment tagged "info_dialog", and its positive button
        // closes it.
        DialogFragment f = (DialogFragment) g.getSupportFragmentManager().findFragmentByTag("info_dialog");
        android.app.AlertDialog d = (android.app.AlertDialog) f.getDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        g.backButton.performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    @Test public void notificationActionsWrapIndexAndRebuild() throws Exception {
        song("a.mp3"); song("b.mp3"); song("c.mp3");
        MusicGallery g = gallery();
        g.createNotification();
        // Previous is disabled at index 0; send it the way the notification's intents go.
        new NotificationActionService().onReceive(app, new Intent().putExtra("action_name", "action_previous"));
        idle();
        assertEquals(2, g.currentIndex);
        assertEquals(g.songFiles.get(2).getName(), title(posted()));
        // At the last index the third action carries no intent.
        assertNull(posted().actions[2].actionIntent);
        // Sending the first action moves the index back from 2 to 1.
        posted().actions[0].actionIntent.send();
        idle();
        assertEquals(1, g.currentIndex);
        g.currentIndex = 2;
        // Next from the last index wraps back to 0.
        new NotificationActionService().onReceive(app, new Intent().putExtra("action_name", "action_next"));
        idle();
        assertEquals(0, g.currentIndex);
        assertEquals(g.songFiles.get(0).getName(), title(posted()));
        // The second action must leave the gallery playing.
        posted().actions[1].actionIntent.send();
        idle();
        assertTrue(g.isPlaying);
    }

    MusicPlayer player(MusicService svc, Intent intent) {
        // Makes bindService to MusicService return this service's binder, so the player talks to
        // the instance the test holds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), svc.binder);
        MusicPlayer p = Robolectric.buildActivity(MusicPlayer.class, intent).setup().get();
        // Idles so the service connection is delivered before the player is used.
        idle();
        return p;
    }

    @Test public void tapPostsNotificationAndPlaysTappedFile() throws Exception {
        song("a.mp3"); song("b.mp3"); song("sub/c.mp3");
        MusicGallery g = gallery();
        g.songList.performItemClick(null, 1, 1);
        File tapped = g.songFiles.get(1);
        assertEquals(tapped.getName(), title(posted()));
        Intent started = shadowOf(g).getNextStartedActivity();
        assertEquals(MusicPlayer.class.getName(), started.getComponent().getClassName());
        MusicService svc = Robolectric.buildService(MusicService.class).create().get();
        MusicPlayer p = player(svc, started);
        assertEquals(DataSource.toDataSource(tapped.getAbsolutePath()), shadowOf(svc.mediaPlayer).getDataSource());
        assertEquals(tapped.getName(), p.titleText.getText().toString());
        // 60000 ms, registered by song(), is formatted as "1:00".
        assertEquals("1:00", p.durationText.getText().toString());
        assertEquals(R.drawable.play_button_background, shadowOf(p.playPauseButton.getBackground()).getCreatedFromResId());
        p.onBackPressed();
        assertEquals(MusicGallery.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void playerButtonsSeekBarAndProgress() throws Exception {
        song("a.mp3"); song("b.mp3");
        MusicService svc = Robolectric.buildService(MusicService.class).create().get();
        MusicPlayer p = player(svc, new Intent(app, MusicPlayer.class));
        assertTrue(p.isServiceBound);
        p.nextButton.performClick();
        // The service's position is expected to follow the player's next and previous buttons.
        assertEquals(1, svc.currentPosition);
        assertEquals(svc.songs.get(1).getName(), p.titleText.getText().toString());
        p.previousButton.performClick();
        assertEquals(0, svc.currentPosition);
        // Seeks to 20000 ms as if the user had moved the bar. Rewinding then lands on 10000 ms, so
        // rewind steps back 10000 ms.
        shadowOf(p.seekBar).getOnSeekBarChangeListener().onProgressChanged(p.seekBar, 20000, true);
        idle();
        p.rewindButton.performClick();
        idle();
        assertEquals(10000, svc.mediaPlayer.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        int shown = p.seekBar.getProgress();
        // After 1500 ms of looper time the progress must have moved past 10000 ms, and the time
        // text must be formatDuration of that progress.
        assertTrue(shown > 10000);
        assertEquals(AppStorage.formatDuration(shown), p.currentTimeText.getText().toString());
        p.playPauseButton.performClick();
        // The first press pauses: the service's flag turns false and the button shows the pause
        // background.
        assertFalse(svc.isPlaying);
        assertEquals(R.drawable.pause_button_background, shadowOf(p.playPauseButton.getBackground()).getCreatedFromResId());
        p.playPauseButton.performClick();
        assertTrue(svc.mediaPlayer.isPlaying());
        p.stopButton.performClick();
        // Stop releases the service's player and sets the field to null.
        assertNull(svc.mediaPlayer);
        assertFalse(svc.isPlaying);
    }

    @Test public void playerShowsTheNextSongOnceTheFirstEnds() throws Exception {
        song("a.mp3"); song("b.mp3"); song("c.mp3");
        MusicGallery g = gallery();
        g.songList.performItemClick(null, 0, 0);
        File next = g.songFiles.get(1);
        // Gives the second song 90000 ms before the service prepares it, so its duration differs
        // from the first song's.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        MusicPlayer p = player(Robolectric.buildService(MusicService.class).create().get(), shadowOf(g).getNextStartedActivity());
        // 61 s of looper time passes the first song's 60 s end. Completion therefore advances to
        // the next song, and the player must show its title, "1:30" and a seek bar maximum of
        // 90000.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(next.getName(), p.titleText.getText().toString());
        assertEquals("1:30", p.durationText.getText().toString());
        assertEquals(90000, p.seekBar.getMax());
    }

    @Test public void serviceRestoresPositionPlaysNextAndRunsInForeground() throws Exception {
        song("a.mp3"); song("b.mp3"); song("sub/c.mp3");
        // The service must restore this saved position when it is created.
        app.getSharedPreferences("MusicServicePrefs", 0).edit().putInt("currentPosition", 1).commit();
        MusicService svc = Robolectric.buildService(MusicService.class).create().get();
        // Unlike the gallery, the service counts only two of the three files.
        assertEquals(2, svc.songs.size());
        assertEquals(1, svc.currentPosition);
        svc.playSong(1);
        svc.onCompletion(svc.mediaPlayer);
        // Completion at the last of two songs wraps to position 0 and starts playing it.
        assertEquals(0, svc.currentPosition);
        assertTrue(svc.mediaPlayer.isPlaying());
        svc.onStartCommand(new Intent(), 0, 1);
        // onStartCommand must put the service in the foreground with notification id 1.
        assertEquals(1, shadowOf(svc).getLastForegroundNotificationId());
        assertFalse(shadowOf(svc).isForegroundStopped());
    }
}
