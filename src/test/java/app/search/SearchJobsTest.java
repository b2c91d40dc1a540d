/*
 * Runs each search fragment against the stub network and checks result counts, paging when the
 * list is scrolled to its end, pull-to-refresh, error toasts and what a tapped row opens. Results
 * arrive from background work, so the tests poll with until, which sleeps and advances the main
 * looper until a condition holds or the rounds run out. A tapped row shows a StreamingDialog that
 * dialog() finds under the tag "download".
 */
package app.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.streaming.StreamingDialog;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import model.Song;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import request.ClientHolder;
import solsazo.videodownloader.musicdownloader.AutoLoadListView;
import solsazo.videodownloader.musicdownloader.R;
import testsupport.StubNetwork;

/** Each search service against the stub catalogue: results, paging, refresh, failure and taps. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    FragmentActivity activity;

    @Before
    public void setUp() {
        // The stub network is installed before the activity exists, and every media source reports
        // a 1000 ms duration with no preparation delay, so a dialog opened by a tap can prepare
        // its player.
        StubNetwork.install();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    <F extends Fragment> F host(F fragment) {
        // commitNow attaches the fragment at once, so its views exist when the test touches them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of a 10 ms sleep plus 20 ms of looper time, where the sleep lets
        // background threads post results and idleFor runs them.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The final check turns a timeout into an assertion failure instead of letting the test
        // pass silently.
        assertTrue(done.getAsBoolean());
    }

    /** The user scrolls to the last row and lets go. */
    static void scrollToEnd(AutoLoadListView list) {
        // Idling between setSelection and the idle scroll state lets the list lay out its last row
        // before the scroll listener decides whether to load more.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    StreamingDialog dialog() {
        // Pending transactions are run first because the dialog is added through a fragment
        // transaction that may not have run yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (StreamingDialog) activity.getSupportFragmentManager().findFragmentByTag("download");
    }

    @Test
    public void kuwoSearchPagesRefreshesAndOpensThePlayUrl() throws Exception {
        KuwoSearchFragment f = host(new KuwoSearchFragment());
        // a pull before any search runs the empty query
        new KuwoPagingListener(f).onRefresh();
        until(() -> !f.swipeRefresh.isRefreshing());
        assertEquals(16, f.adapter.items.size());
        f.query = "Nova";
        f.search("Nova");
        until(() -> !f.swipeRefresh.isRefreshing());
        // 20 rows of "Nova Reyes"; the paid, VIP, offline and format-less ones are left out
        assertEquals(16, f.adapter.items.size());
        for (Song s : f.adapter.items) assertEquals("Nova Reyes", s.artist);
        scrollToEnd(f.listView);
        // Scrolling to the end loads one more page of 8 kept rows, which takes the list from 16 to
        // 24 rows and page from 0 to 1.
        until(() -> f.adapter.items.size() == 24);
        assertEquals(1, f.page);
        assertFalse(f.listView.loading);
        // A refresh goes back to page 0 and replaces the rows instead of appending, so the count
        // returns to 16.
        new KuwoPagingListener(f).onRefresh();
        until(() -> !f.swipeRefresh.isRefreshing());
        assertEquals(0, f.page);
        assertEquals(16, f.adapter.items.size());

        Song song = f.adapter.items.get(2);
        // Tapping row 2 resolves a play URL, stores it on the song, then opens the dialog at index
        // 2 over all 16 rows.
        f.listView.performItemClick(null, 2, 2);
        until(() -> dialog() != null);
        assertTrue(song.url, song.url.startsWith("http") && song.url.endsWith("/audio/" + song.musicId + ".mp3"));
        assertEquals(2, dialog().currentIndex);
        assertEquals(16, dialog().songs.size());

        // A musicId of "0" makes the URL lookup fail, so the tap shows a toast instead of a
        // dialog.
        f.adapter.items.get(0).musicId = "0";
        f.listView.performItemClick(null, 0, 0);
        until(() -> "Couldn't get playable URL".equals(ShadowToast.getTextOfLatestToast()));

        // the answer for a row tapped just before the page is left opens nothing
        f.listView.performItemClick(null, 1, 1);
        // The fragment is removed right after the tap, and the wait checks that the latest dialog
        // ends up not showing.
        activity.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void kuwoFailureStopsSpinnerAndShowsTheString() throws Exception {
        KuwoSearchFragment f = host(new KuwoSearchFragment());
        // From here every request fails in the interceptor, so both the search and the later
        // refresh end in the search_failed toast (two toasts in all) and page stays at 0.
        ClientHolder.init(new OkHttpClient.Builder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        f.query = "Nova";
        f.search("Nova");
        until(() -> !f.swipeRefresh.isRefreshing());
        assertEquals(activity.getString(R.string.search_failed), ShadowToast.getTextOfLatestToast());
        new KuwoPagingListener(f).refresh();
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(0, f.page);
    }

    @Test
    public void amoyPagesByTokenUntilNoneIsLeft() throws Exception {
        AmoySearchFragment f = host(new AmoySearchFragment());
        f.query = "Nova";
        f.search("Nova");
        until(() -> !f.swipeRefresh.isRefreshing());
        // This source pages by token at 10 rows a page, and after three pages reach 30 rows
        // nextPageToken is null, so a further scroll starts no load.
        assertEquals(10, f.adapter.items.size());
        scrollToEnd(f.listView);
        until(() -> f.adapter.items.size() == 20);
        scrollToEnd(f.listView);
        until(() -> f.adapter.items.size() == 30 && !f.listView.loading);
        assertNull(f.nextPageToken);
        scrollToEnd(f.listView);
        assertFalse(f.listView.loading);
        for (Song s : f.adapter.items) assertEquals("Nova Reyes", s.artist);

        // The dialog is read right after the click without waiting, so opening it here needs no
        // network round trip.
        f.listView.performItemClick(null, 3, 3);
        assertEquals(f.adapter.items.get(3).title, dialog().song.title);
    }

    @Test
    public void webSearchLoadsMoreAndKeepsListOnNull() throws Exception {
        SongListFragment f = host(new SongListFragment());
        // a pull before any search runs the empty query
        new SongListListener(f).onRefresh();
        until(() -> !f.refreshLayout.isRefreshing());
        // The empty query yields 100 rows, and the next page adds 20 more to make 120.
        assertEquals(100, f.adapter.items.size());
        scrollToEnd(f.listView);
        until(() -> f.adapter.items.size() == 120);
        // A null success result leaves the current rows in place.
        new SearchResponseHandler(f, "").onSuccess(null);
        assertEquals(120, f.adapter.items.size());

        // a further page asks for the whole query, "&" and all
        List<HttpUrl> urls = new ArrayList<>();
        // The wrapped client records each requested URL, and the next page for "Rock & Roll" must
        // carry the whole string in its "all" parameter, so the ampersand is encoded instead of
        // splitting the query.
        ClientHolder.init(StubNetwork.client().newBuilder().addInterceptor(chain -> {
            urls.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build());
        f.query = "Rock & Roll";
        scrollToEnd(f.listView);
        until(() -> !urls.isEmpty());
        assertEquals("Rock & Roll", urls.get(0).queryParameter("all"));
    }

    @Test
    public void songPageListsRowsAndOpensTheDialog() throws Exception {
        SongListFragment2 f = host(new SongListFragment2());
        f.query = "Nova";
        f.loadSong("Nova");
        until(() -> !f.swipeRefresh.isRefreshing());
        assertEquals(20, f.adapter.items.size());
        for (Song s : f.adapter.items) {
            assertEquals("Nova Reyes", s.artist);
            // The duration text is minutes and zero-padded seconds, so 185 seconds gives "3:05".
            assertEquals(s.durationText, s.duration / 60 + ":" + String.format("%02d", s.duration % 60));
        }
        // This source starts no load when the list is scrolled to its end.
        scrollToEnd(f.listView);
        assertFalse(f.listView.loading);

        f.listView.performItemClick(null, 1, 1);
        assertEquals(f.adapter.items.get(1).title, dialog().song.title);
        assertEquals(1, dialog().currentIndex);
    }
}
