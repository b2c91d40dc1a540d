/*
 * Opens StreamingDialog over a three-song list served by the stub network and checks playback,
 * controls, seeking, error retries, closing, downloading and opening the saved file. Robolectric's
 * shadow media player plays every source as 180 seconds long, so playback state is driven by
 * advancing the main looper with idle and by invoking the player's listeners directly. Downloads
 * finish off the main thread, so until polls while advancing the looper. The song at index 1 has
 * an empty URL, which the tests use for skipping and rejection.
 */
package app.streaming;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;
import model.Song;
import okhttp3.Request;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import request.ClientHolder;
import solsazo.videodownloader.musicdownloader.R;
import solsazo.videodownloader.musicdownloader.utils.AppConfig;
import storage.AppStorage;
import testsupport.StubNetwork;

/** StreamingDialog over the stub server's songs: play, controls, seek, retry, close, download, open. */
@RunWith(RobolectricTestRunner.class)
public class StreamingDialogTest {
    /**
     * Each song URL appends a numeric id and ".mp3" to this stub audio path.
     */
    static final String AUDIO = "http://localhost:18089/audio/";
    FragmentActivity activity;
    ArrayList<Song> songs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubNetwork.install();
        // 180000 ms matches the seek bar maximum checked later, and the zero preparation delay
        // lets playback start on the next looper pass.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The download button is shown only while this static flag is true, as the last file-name
        // test checks, so tearDown resets it for the next test.
        AppConfig.multiDexReady = true;
        // as on a device, the public folders lie in external storage (the provider's root), whose
        // place FileProvider keeps for the process while each test has its own
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Reflection empties FileProvider's static sCache map, so the next URI lookup reads this
        // test's storage paths.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        songs.add(song("Golden River", "Nova Reyes", AUDIO + "100001.mp3"));
        songs.add(song("No Url", "Nova Reyes", ""));
        songs.add(song("Silent Sky", "Blue Harbor", AUDIO + "100009.mp3"));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfig.multiDexReady = false;
    }

    static Song song(String title, String artist, String url) {
        Song s = new Song();
        s.title = title;
        s.artist = artist;
        s.url = url;
        s.durationText = "3:00";
        return s;
    }

    StreamingDialog show(int index) {
        // Shown under the tag "download", and one idle pass lets the dialog build its views and
        // start the chosen song.
        StreamingDialog d = StreamingDialog.newInstance(songs.get(index), songs, index);
        d.show(activity.getSupportFragmentManager(), "download");
        idle(0);
        return d;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Up to 400 rounds of a 10 ms sleep plus 10 ms of looper time, then a final assertion so that
     * a timeout fails.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Gives the resource id the play/pause drawable was created from, which the tests compare with
     * the ids seen while playing and while paused.
     */
    static int image(StreamingDialog d) {
        return shadowOf(d.playPauseImage.getDrawable()).getCreatedFromResId();
    }

    static void assertPlays(String url, StreamingDialog d) {
        // Compares the player's data source with one built from the expected URL.
        assertEquals(DataSource.toDataSource(url), shadowOf(d.player).getDataSource());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsAndPlaysTheSongAndTogglesPlayPause() {
        StreamingDialog d = show(0);
        assertEquals("Golden River", d.titleText.getText().toString());
        assertEquals("Nova Reyes", d.artistText.getText().toString());
        assertEquals("3:00", d.totalTimeText.getText().toString());
        assertPlays(AUDIO + "100001.mp3", d);
        assertTrue(d.player.isPlaying());
        assertEquals(View.VISIBLE, d.controlsLayout.getVisibility());
        assertEquals(View.GONE, d.loadingProgress.getVisibility());
        // One drawable id shows while playing and the other while paused, and each click flips
        // both the player and the image.
        assertEquals(0x7f0f0003, image(d));
        d.playPauseImage.performClick();
        assertFalse(d.player.isPlaying());
        assertEquals(0x7f0f0004, image(d));
        d.playPauseImage.performClick();
        assertTrue(d.player.isPlaying());
        assertEquals(0x7f0f0003, image(d));
    }

    @Test
    public void nextSkipsSongsWithoutUrlAndBothDirectionsWrap() {
        StreamingDialog d = show(0);
        // From index 0, next skips index 1 because its URL is empty and lands on 2; next from 2
        // wraps to 0, and previous from 0 wraps back to 2.
        d.nextButton.performClick();
        idle(0);
        assertEquals(2, d.currentIndex);
        assertEquals("Silent Sky", d.titleText.getText().toString());
        assertPlays(AUDIO + "100009.mp3", d);
        d.nextButton.performClick();
        idle(0);
        assertEquals(0, d.currentIndex);
        assertPlays(AUDIO + "100001.mp3", d);
        d.previousButton.performClick();
        idle(0);
        assertEquals(2, d.currentIndex);
        assertPlays(AUDIO + "100009.mp3", d);
        assertTrue(d.player.isPlaying());
        // the end of a song moves on like next
        shadowOf(d.player).invokeCompletionListener();
        idle(0);
        assertEquals(0, d.currentIndex);
        // with no URL in the list, next steps once and plays nothing
        for (Object s : d.songs) ((Song) s).url = "";
        d.nextButton.performClick();
        assertEquals(1, d.currentIndex);
    }

    @Test
    public void progressFollowsPlaybackAndSeekBarSeeks() {
        StreamingDialog d = show(0);
        // After 2 s of looper time the seek bar has moved at least 1 s, and the elapsed label
        // shows that position through AppStorage.formatDuration.
        assertEquals(180000, d.seekBar.getMax());
        idle(2000);
        int at = d.seekBar.getProgress();
        assertTrue(at >= 1000);
        assertEquals(AppStorage.formatDuration(at), d.elapsedText.getText().toString());
        // A user change (fromUser true) to 65000 ms seeks the player there, and 65000 ms is 1
        // minute 5 seconds, so the label reads "1:05".
        shadowOf(d.seekBar).getOnSeekBarChangeListener().onProgressChanged(d.seekBar, 65000, true);
        idle(0);
        assertEquals(65000, d.player.getCurrentPosition());
        assertEquals("1:05", d.elapsedText.getText().toString());
        idle(1000);
        // Progress updates keep running after the seek.
        assertTrue(d.seekBar.getProgress() > 65000);
    }

    @Test
    public void errorRetriesThreeTimesASecondApartThenFails() {
        StreamingDialog d = show(0);
        // Each of the first three errors raises retryCount and restarts the same URL one second
        // later: the player is still stopped at 999 ms and playing again at 1000 ms.
        for (int i = 1; i <= 3; i++) {
            shadowOf(d.player).invokeErrorListener(1, 0);
            assertEquals(i, d.retryCount);
            idle(999);
            assertFalse(d.player.isPlaying());
            idle(1);
            assertTrue(d.player.isPlaying());
            assertPlays(AUDIO + "100001.mp3", d);
        }
        // A fourth error goes past the budget of three, shows the failure toast and schedules no
        // further restart, so two more seconds leave the player stopped.
        shadowOf(d.player).invokeErrorListener(1, 0);
        assertEquals("Playback failed", toast());
        idle(2000);
        assertFalse(d.player.isPlaying());
        // another song gets a fresh budget
        d.nextButton.performClick();
        assertEquals(0, d.retryCount);
    }

    @Test
    public void closeStopsUpdatesAndDismissesToastingWhileADownloadRuns() throws Exception {
        // Closing with no download running dismisses the dialog without any toast.
        StreamingDialog quiet = show(0);
        quiet.getDialog().findViewById(R.id.btn_close).performClick();
        idle(0);
        assertFalse(quiet.isAdded());
        assertNull(toast());
        StreamingDialog d = show(0);
        File file = new File(AppStorage.get(), "Golden River - Nova Reyes.mp3");
        // With a download running, closing still dismisses the dialog, marks it inactive and
        // removes the progress updater, but the download finishes in the background and its
        // completion toast still appears.
        d.downloadButton.performClick();
        d.getDialog().findViewById(R.id.btn_close).performClick();
        idle(0);
        assertTrue(ShadowToast.showedToast("Downloading in background..."));
        assertFalse(d.isAdded());
        assertFalse(d.isActive);
        assertFalse(d.progressHandler.hasCallbacks(d.progressUpdater));
        until(() -> !d.downloading);
        assertTrue(file.exists());
        assertEquals("Downloaded: Golden River - Nova Reyes.mp3", toast());
    }

    @Test
    public void downloadSavesTheSongsBytesUnderTitleAndArtist() throws Exception {
        StreamingDialog d = show(2);
        // The button hides and the spinner shows while the download runs, and the spinner is gone
        // again once it ends.
        assertEquals(View.VISIBLE, d.downloadButton.getVisibility());
        d.downloadButton.performClick();
        assertEquals(View.GONE, d.downloadButton.getVisibility());
        assertEquals(View.VISIBLE, d.spinner.getVisibility());
        until(() -> !d.downloading);
        File file = new File(AppStorage.get(), "Silent Sky - Blue Harbor.mp3");
        // The saved file must equal, byte for byte, what the stub serves for the same URL when it
        // is fetched again through the shared client.
        byte[] served = ClientHolder.client.newCall(new Request.Builder().url(AUDIO + "100009.mp3").build())
                .execute().body().bytes();
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        // musicFile records the saved file.
        assertEquals(file, d.musicFile);
        assertEquals(View.GONE, d.spinner.getVisibility());
    }

    @Test
    public void fileNameRulesAndInvalidSongAndHiddenButton() throws Exception {
        // no artist: the title alone, and a known audio extension is kept
        songs.set(0, song("Solo", "", AUDIO + "100001.mp3"));
        songs.set(2, song("Live.flac", "", AUDIO + "100009.mp3"));
        // So "Solo" is saved as Solo.mp3, while "Live.flac" keeps its name with no ".mp3" added.
        for (int i : new int[] {0, 2}) {
            StreamingDialog d = show(i);
            d.downloadButton.performClick();
            until(() -> !d.downloading);
            d.dismiss();
        }
        assertTrue(new File(AppStorage.get(), "Solo.mp3").exists());
        assertTrue(new File(AppStorage.get(), "Live.flac").exists());
        // a failed download gives the button back
        songs.set(0, song("Gone", "X", AUDIO + "999.mp3"));
        StreamingDialog gone = show(0);
        gone.downloadButton.performClick();
        until(() -> !gone.downloading);
        assertEquals("Download failed", toast());
        assertEquals(View.VISIBLE, gone.downloadButton.getVisibility());
        assertFalse(new File(AppStorage.get(), "Gone - X.mp3").exists());
        gone.dismiss();
        // a song without URL neither plays nor downloads
        StreamingDialog d = show(1);
        d.downloadButton.performClick();
        // The refusal comes at once as a toast, and downloading never becomes true.
        assertEquals("Invalid song or URL", toast());
        assertFalse(d.downloading);
        d.dismiss();
        // With the flag false, a freshly shown dialog hides the download button.
        AppConfig.multiDexReady = false;
        assertEquals(View.GONE, show(0).downloadButton.getVisibility());
    }

    @Test
    public void openHandsAContentUriToAnAudioViewer() throws Exception {
        StreamingDialog d = show(0);
        View open = d.getDialog().findViewById(R.id.btn_open);
        // Before any download musicFile does not exist, so open only shows a toast.
        open.performClick();
        assertEquals("MP3 file doesn't exist", toast());
        d.musicFile = new File(AppStorage.get(), "Golden River - Nova Reyes.mp3");
        // Now the file exists but no activity handles its content URI, so a string-resource toast
        // appears and nothing starts.
        Files.write(d.musicFile.toPath(), new byte[] {1, 2, 3});
        open.performClick();
        assertEquals(activity.getString(0x7f1100b0), toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Registers an activity that handles ACTION_VIEW for audio/mpeg content URIs, so the
        // intent now resolves.
        ComponentName viewer = new ComponentName("com.example.player", "com.example.player.Play");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/mpeg");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        open.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("audio/mpeg", started.getType());
        // The data is a FileProvider content URI under the app's provider authority whose path
        // maps to Documents/Music in external storage, and it grants the viewer read permission.
        assertTrue(started.getData().getPath().endsWith("/Documents/Music/Golden River - Nova Reyes.mp3"));
        assertTrue(started.getData().toString().startsWith("content://solsazo.videodownloader.musicdownloader.provider/"));
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Handing the file to a viewer pauses playback, and the image switches to the paused
        // drawable.
        assertFalse(d.player.isPlaying());
        assertEquals(0x7f0f0004, image(d));
    }
}
