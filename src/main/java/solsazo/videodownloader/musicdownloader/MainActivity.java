/*
 * onCreate wires the views, starts the home data loads and builds the four search pages in a
 * shared static list. search() then pushes one query to all four fragments and swaps the home view
 * for the results. The field groups come in sevens: one section view, recycler, adapter and item
 * list per home section. The order in onCreate matters: view lookups come first, then the loading
 * dialog and the loaders, then the pager, then the listeners.
 */
package solsazo.videodownloader.musicdownloader;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.exercise.ExerciseAdapter;
import app.search.AmoySearchFragment;
import app.search.KuwoSearchFragment;
import app.search.SongListFragment;
import app.search.SongListFragment2;
import app.ui.callbacks.DataLoadTask;
import app.ui.callbacks.DelayedStartTimer;
import app.ui.callbacks.EditorActionHandler;
import app.ui.callbacks.KeyboardHidingCallback;
import app.ui.callbacks.NavigationClickListener;
import app.ui.callbacks.ServicePagerAdapter;

/**
 * Main screen: a search field, the home sections (trending artists and seven lists from AppConfig)
 * and, once a search runs, the result pages of every search service in a ViewPager.
 */
public class MainActivity extends AppCompatActivity {
    public static int BASE_VALUE = 0;

    public EditText searchInput;
    public Dialog loadingDialog;
    public View resultsContainer, homeContainer;
    public LinearLayout trendingList;

    public KuwoSearchFragment kuwoFragment;
    public AmoySearchFragment amoyFragment;
    public SongListFragment songListFragment;
    public SongListFragment2 songListFragment2;

    public View genreSection, albumSection, popularArtistSection, popularSingleSection,
            recentlyPlayedSection, topArtistSection, currentPlaylistSection;
    public RecyclerView genreRecycler, albumRecycler, popularArtistRecycler, popularSingleRecycler,
            recentlyPlayedRecycler, topArtistRecycler, currentPlaylistRecycler;
    public ExerciseAdapter genreAdapter, albumAdapter, popularArtistAdapter, popularSingleAdapter,
            recentlyPlayedAdapter, topArtistAdapter, currentPlaylistAdapter;
    /**
     * The item lists are final, so the same seven list objects last for the activity's whole life.
     * They are raw ArrayLists, so their element type is not checked here.
     */
    public final ArrayList genreItems = new ArrayList(), albumItems = new ArrayList(),
            popularArtistItems = new ArrayList(), popularSingleItems = new ArrayList(),
            recentlyPlayedItems = new ArrayList(), topArtistItems = new ArrayList(),
            currentPlaylistItems = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The search pages are made anew below (fragmentList), so no saved fragments are restored.
        super.onCreate(null);
        // Every view lookup is done before the timer, the load task and the listeners are handed
        // this activity, so any field they read is already set.
        setContentView(R.layout.activity_main);
        searchInput = findViewById(R.id.search_input);
        resultsContainer = findViewById(R.id.results_container);
        homeContainer = findViewById(R.id.home_container);
        trendingList = findViewById(R.id.trending_list);
        genreSection = findViewById(R.id.genre_section);
        genreRecycler = findViewById(R.id.genre_recycler);
        albumSection = findViewById(R.id.album_section);
        albumRecycler = findViewById(R.id.album_recycler);
        popularArtistSection = findViewById(R.id.popular_artist_section);
        popularArtistRecycler = findViewById(R.id.popular_artist_recycler);
        popularSingleSection = findViewById(R.id.popular_single_section);
        popularSingleRecycler = findViewById(R.id.popular_single_recycler);
        recentlyPlayedSection = findViewById(R.id.recently_played_section);
        recentlyPlayedRecycler = findViewById(R.id.recently_played_recycler);
        topArtistSection = findViewById(R.id.top_artist_section);
        topArtistRecycler = findViewById(R.id.top_artist_recycler);
        currentPlaylistSection = findViewById(R.id.current_playlist_section);
        currentPlaylistRecycler = findViewById(R.id.current_playlist_recycler);

        // The timer dismisses the dialog and then loads the seven sections; mode 0 loads the
        // trending artists at once.
        loadingDialog = new AlertDialog.Builder(this).setCancelable(false).setView(new ProgressBar(this)).create();
        loadingDialog.show();
        new DelayedStartTimer(0, this).start();
        // The load task runs on its own single-thread executor, off the main thread. It is given a
        // handler on the main looper, so whatever it posts there runs on the UI thread.
        Executors.newSingleThreadExecutor().execute(new DataLoadTask(this, new Handler(Looper.getMainLooper()), 0));

        // fragmentList is static, so it is cleared first; otherwise a recreated activity would
        // append four more pages to the old ones.
        ServicePagerAdapter.fragmentList.clear();
        // List order is page order, and each new fragment is also kept in a field so that
        // search(String) can reach it.
        ServicePagerAdapter.fragmentList.add(kuwoFragment = new KuwoSearchFragment());
        ServicePagerAdapter.fragmentList.add(amoyFragment = new AmoySearchFragment());
        ServicePagerAdapter.fragmentList.add(songListFragment = new SongListFragment());
        ServicePagerAdapter.fragmentList.add(songListFragment2 = new SongListFragment2());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // Every page keeps its view, so each service can take a search while off screen.
        viewPager.setOffscreenPageLimit(ServicePagerAdapter.fragmentList.size() - 1);
        viewPager.setAdapter(new ServicePagerAdapter(getSupportFragmentManager()));

        searchInput.setOnEditorActionListener(new EditorActionHandler(this));
        // One listener class serves three buttons, told apart by mode: 0 for nav_main, 1 for
        // nav_home and 2 for the clear button.
        findViewById(R.id.nav_main).setOnClickListener(new NavigationClickListener(this, 0));
        findViewById(R.id.nav_home).setOnClickListener(new NavigationClickListener(this, 1));
        findViewById(R.id.clear_button).setOnClickListener(new NavigationClickListener(this, 2));
        findViewById(R.id.nav_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.addDrawerListener(new KeyboardHidingCallback(this));
        findViewById(R.id.menu_button).setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
    }

    /** Searches the text in the search field and shows the results in place of the home view. */
    public void search() {
        try {
            // The search text is used as it is, whether empty or not. An
            // UnsupportedEncodingException from the per-service searches is rethrown unchecked.
            search(searchInput.getText().toString());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // The keyboard hides and the views swap only after all four services have been given the
        // query.
        hideKeyboard(searchInput);
        resultsContainer.setVisibility(View.VISIBLE);
        homeContainer.setVisibility(View.GONE);
    }

    /** Runs the query on every search service page; their paging listeners read it back. */
    public void search(String query) throws UnsupportedEncodingException {
        // Each fragment's query field is set before its search call, so later page loads use the
        // same text.
        kuwoFragment.query = query;
        // Only the Kuwo page keeps a page index here. Resetting it to 0 makes a new query start
        // from the first page, not from the last page reached for the previous query.
        kuwoFragment.page = 0;
        kuwoFragment.search(query);
        amoyFragment.query = query;
        // The four services use different method names for the same step: search, searchSongs and
        // loadSong.
        amoyFragment.search(query);
        songListFragment.query = query;
        songListFragment.searchSongs(query);
        songListFragment2.query = query;
        songListFragment2.loadSong(query);
    }

    /**
     * Uses the view's window token with no flags. A view that is not attached to a window has no
     * token to hide the keyboard from.
     */
    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
