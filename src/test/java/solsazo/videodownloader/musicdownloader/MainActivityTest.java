/*
 * Drives MainActivity under Robolectric against the AppHost server. It covers the config-driven
 * home sections, searches started by a tap or the keyboard, the download dialog opened from a
 * web-search row, and the navigation buttons. Each test calls start(), which builds the activity
 * and waits for its loading dialog to close. until() then polls by sleeping in real time and
 * advancing the main looper in turn, so background work and posted UI work can both progress.
 */
package solsazo.videodownloader.musicdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import adapter.SongAdapter;
import app.exercise.ExerciseAdapter;
import app.exercise.ExerciseItem;
import app.search.SongListFragment;
import app.streaming.StreamingDialog;
import app.ui.callbacks.EditorActionHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import model.Song;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import request.ClientHolder;
import solsazo.videodownloader.musicdownloader.utils.AppConfig;
import testsupport.AppHost;

/** Main screen: home sections and trending artists from the config, search by tap or keyboard, a web-search row opened. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start(); every test reads the activity's package-visible views and adapters through
     * this field.
     */
    MainActivity a;

    /**
     * Opens the host's listener once for the class, ahead of the AppHost.start that runs before
     * each test.
     */
    @BeforeClass
    public static void listen() {
        AppHost.listenBeforeApp();
    }

    @Before
    public void startHost() throws Exception {
        AppHost.start();
    }

    /**
     * Each round sleeps 20 ms in real time so background threads can run, then advances the main
     * looper clock by 20 ms. After at most 400 rounds (about 8 s) the final assert fails if the
     * condition still does not hold.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setup() runs the activity through create, start and resume. The loading dialog must be
     * showing right after that, and 3 s of looper time must be enough to close it.
     */
    void start() throws Exception {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(a.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(a.loadingDialog.isShowing());
    }

    void startHome() throws Exception {
        start();
        // getChildCount() only turns positive after a layout pass, so this waits for rows to be
        // drawn, not just for data to arrive.
        until(() -> a.currentPlaylistAdapter != null && a.trendingList.getChildCount() > 0
                && a.currentPlaylistRecycler.getChildCount() > 0);
    }

    /**
     * Sorts in place and returns the same list, so that lists can be compared without regard to
     * order.
     */
    static List<String> sorted(List<String> l) {
        Collections.sort(l);
        return l;
    }

    /**
     * Collects each entry's "ArtistName" in array order. optString yields an empty string for an
     * entry that lacks the key.
     */
    static List<String> names(JSONArray list) {
        List<String> n = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) n.add(list.optJSONObject(i).optString("ArtistName"));
        return n;
    }

    static String text(View item) {
        return ((TextView) item.findViewById(R.id.item_text)).getText().toString();
    }

    @Test
    public void homeShowsSevenSectionsAndTrendingArtists() throws Exception {
        startHome();
        List<String> trending = new ArrayList<>();
        // Trending rows must match the config list in order, not just as a set.
        for (int i = 0; i < a.trendingList.getChildCount(); i++) trending.add(text(a.trendingList.getChildAt(i)));
        assertEquals(names(AppConfig.trendingList), trending);
        // Each row lists a section container, its recycler, the adapter kind expected, and the
        // config list it must show. The popular-artist and popular-single sections both read
        // artistList.
        Object[][] sections = {
                {a.genreSection, a.genreRecycler, 6, AppConfig.genreList},
                {a.albumSection, a.albumRecycler, 4, AppConfig.albumList},
                {a.popularArtistSection, a.popularArtistRecycler, 3, AppConfig.artistList},
                {a.popularSingleSection, a.popularSingleRecycler, 1, AppConfig.artistList},
                {a.recentlyPlayedSection, a.recentlyPlayedRecycler, 2, AppConfig.songList},
                {a.topArtistSection, a.topArtistRecycler, 0, AppConfig.playlistCache},
                {a.currentPlaylistSection, a.currentPlaylistRecycler, 5, AppConfig.searchHistory}};
        for (Object[] s : sections) {
            assertEquals(View.VISIBLE, ((View) s[0]).getVisibility());
            RecyclerView recycler = (RecyclerView) s[1];
            ExerciseAdapter adapter = (ExerciseAdapter) recycler.getAdapter();
            assertEquals(s[2], adapter.kind);
            List<String> shown = new ArrayList<>();
            for (Object item : adapter.items) shown.add(((ExerciseItem) item).exerciseText);
            // Compared after sorting, because the adapter's order may differ from the config
            // list's order.
            assertEquals(sorted(names((JSONArray) s[3])), sorted(shown));
            View first = recycler.getChildAt(0);
            assertEquals(((ExerciseItem) adapter.items.get(0)).exerciseText, text(first));
            // The first drawn row must show the first adapter item's text and must have loaded a
            // non-null image.
            assertNotNull(((ImageView) first.findViewById(R.id.item_image)).getDrawable());
        }
    }

    @Test
    public void tappedItemIsSearchedOnEveryPage() throws Exception {
        startHome();
        View item = a.topArtistRecycler.getChildAt(0);
        item.performClick();
        String artist = text(item);
        assertEquals(artist, a.searchInput.getText().toString());
        assertEquals(View.VISIBLE, a.resultsContainer.getVisibility());
        assertEquals(View.GONE, a.homeContainer.getVisibility());
        // The four adapters are captured before waiting. The lambda then checks that all four
        // result pages have been filled.
        SongAdapter[] pages = {a.kuwoFragment.adapter, a.amoyFragment.adapter, a.songListFragment.adapter, a.songListFragment2.adapter};
        until(() -> !pages[0].items.isEmpty() && !pages[1].items.isEmpty() && !pages[2].items.isEmpty() && !pages[3].items.isEmpty());
        // Every song on every page must carry the tapped artist, which shows that the same query
        // reached all four sources.
        for (SongAdapter page : pages) for (Song s : page.items) assertEquals(artist, s.artist);
    }

    @Test
    public void eachItemKindReadsTheListItsSectionShows() throws Exception {
        startHome();
        RecyclerView[] recyclers = {a.genreRecycler, a.albumRecycler, a.popularArtistRecycler, a.popularSingleRecycler,
                a.recentlyPlayedRecycler, a.topArtistRecycler, a.currentPlaylistRecycler};
        // Gives each of the seven adapters a single marked item. A click can then only put
        // "Section i" in the field if its handler reads its own adapter's list rather than the
        // config list.
        for (int i = 0; i < 7; i++) {
            List items = ((ExerciseAdapter) recyclers[i].getAdapter()).items;
            items.clear();
            items.add(new ExerciseItem(null, "Section " + i));
            recyclers[i].getAdapter().notifyDataSetChanged();
        }
        // Lets the recyclers lay out the replaced rows before the clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 7; i++) {
            recyclers[i].getChildAt(0).performClick();
            assertEquals("Section " + i, a.searchInput.getText().toString());
        }
    }

    @Test
    public void tappedWebSearchRowOpensTheLookedUpUrlAndA403OpensNothing() throws Exception {
        // Every data source reports a 1000 ms duration, so the dialog's player can prepare
        // whatever URL the lookup returns.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        start();
        a.searchInput.setText("Blue");
        a.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SongListFragment page = a.songListFragment;
        // Waits for more than two rows so that row 2, used for the 403 case below, exists.
        until(() -> page.adapter.items.size() > 2);
        Song song = page.adapter.items.get(1);
        page.listView.performItemClick(null, 1, 1);
        until(() -> a.getSupportFragmentManager().findFragmentByTag("download") != null);
        StreamingDialog d = (StreamingDialog) a.getSupportFragmentManager().findFragmentByTag("download");
        assertEquals(song.title, d.titleText.getText().toString());
        assertEquals(song.artist, d.artistText.getText().toString());
        // The looked-up URL must end with the song's musicId followed by ".mp3".
        assertTrue(song.url, song.url.endsWith("/audio/" + song.musicId + ".mp3"));
        assertEquals(DataSource.toDataSource(song.url), shadowOf(d.player).getDataSource());
        d.dismiss();
        // Runs the dismissal at once so the "download" tag is gone before the null check at the
        // end.
        a.getSupportFragmentManager().executePendingTransactions();

        // Replaces the shared HTTP client. From here on every request is answered locally with 403
        // and an empty body.
        ClientHolder.init(new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder().request(chain.request())
                .protocol(Protocol.HTTP_1_1).code(403).message("Forbidden").body(ResponseBody.create("", null)).build()).build());
        page.listView.performItemClick(null, 2, 2);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Waits for the progress dialog that the row click showed to close, which marks the end of
        // the failed lookup.
        until(() -> !progress.isShowing());
        // On a 403 the row's url stays null and no download dialog is added.
        assertNull(page.adapter.items.get(2).url);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("download"));
    }

    @Test
    public void typedQueryWithImeSearchFillsEveryResultPage() throws Exception {
        start();
        a.searchInput.setText("Golden");
        a.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Checked before any idling, so the results container must switch as soon as the action is
        // handled.
        assertEquals(View.VISIBLE, a.resultsContainer.getVisibility());
        assertEquals(View.GONE, a.homeContainer.getVisibility());
        SongAdapter[] pages = {a.kuwoFragment.adapter, a.amoyFragment.adapter, a.songListFragment.adapter, a.songListFragment2.adapter};
        until(() -> !pages[0].items.isEmpty() && !pages[1].items.isEmpty() && !pages[2].items.isEmpty() && !pages[3].items.isEmpty());
        for (SongAdapter page : pages) for (Song s : page.items) assertTrue(s.title, s.title.startsWith("Golden "));
    }

    @Test
    public void editorActionSearchesOnlyTextOnTheSearchAction() throws Exception {
        start();
        EditorActionHandler handler = new EditorActionHandler(a);
        a.searchInput.setText("");
        // With empty text the search action still returns true, yet (as checked below) starts no
        // search.
        assertTrue(handler.onEditorAction(a.searchInput, EditorInfo.IME_ACTION_SEARCH, null));
        a.searchInput.setText("Golden");
        // Any action other than search returns false and leaves the typed text unsearched.
        assertFalse(handler.onEditorAction(a.searchInput, EditorInfo.IME_ACTION_DONE, null));
        assertEquals("", a.kuwoFragment.query);
        // INVISIBLE is the container's untouched state; a search switches it to VISIBLE.
        assertEquals(View.INVISIBLE, a.resultsContainer.getVisibility());
    }

    @Test
    public void listEntryMissingAFieldIsDroppedFromTrendingAndStopsTheSections() throws Exception {
        // Replaces the static config lists before the activity is built. In each list, the "No
        // Cover" entry lacks CoverURL.
        AppConfig.trendingList = new JSONArray("[{\"ArtistName\":\"No Cover\"},{\"ArtistName\":\"Nova Reyes\",\"CoverURL\":\"x\"}]");
        AppConfig.genreList = new JSONArray("[{\"ArtistName\":\"No Cover\"}]");
        start();
        // Waits both for the trending row and for a log entry under the "DataLoadTask" tag.
        until(() -> a.trendingList.getChildCount() == 1 && !ShadowLog.getLogsForTag("DataLoadTask").isEmpty());
        assertEquals("Nova Reyes", text(a.trendingList.getChildAt(0)));
        // The genre section, whose only entry lacks the field, gets no adapter and is hidden.
        assertNull(a.genreAdapter);
        assertEquals(View.GONE, a.genreSection.getVisibility());
    }

    @Test
    public void navigationOpensScreensAndClearsTheField() throws Exception {
        start();
        a.findViewById(R.id.nav_home).performClick();
        // getNextStartedActivity consumes the intent, so each assert sees only the intent from the
        // click just before it.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.nav_main).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.nav_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.searchInput.setText("Golden");
        a.findViewById(R.id.clear_button).performClick();
        assertEquals("", a.searchInput.getText().toString());
    }
}
