/*
 * Runs on the main thread to fill MainActivity's seven horizontal home rows with the lists
 * DataLoadTask built. For each row it replaces the activity's backing list with the new items and
 * shuffles it. It then wraps that same list in a fresh ExerciseAdapter, attaches a horizontal
 * layout manager and the adapter to the row's RecyclerView, and sets a click owner. Because it
 * changes views, it relies on DataLoadTask posting it through a main-looper Handler.
 */
package app.ui.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.exercise.ExerciseAdapter;
import solsazo.videodownloader.musicdownloader.MainActivity;

public final class ListsUpdateTask implements Runnable {
    public final MainActivity activity;
    public final ArrayList genres;
    public final ArrayList albums;
    public final ArrayList popularArtists;
    public final ArrayList popularSingles;
    public final ArrayList recentlyPlayed;
    public final ArrayList topArtists;
    public final ArrayList currentPlaylist;

    /**
     * Fields are filled by position. From DataLoadTask, genres gets the genreList entries, albums
     * gets albumList, popularArtists and popularSingles both get artistList, recentlyPlayed gets
     * songList, topArtists gets playlistCache, and currentPlaylist gets searchHistory.
     */
    public ListsUpdateTask(MainActivity activity, ArrayList genresParam, ArrayList trendingAlbumsParam, ArrayList popularArtistsParam, ArrayList topAlbumsParam, ArrayList favoritesParam, ArrayList mostPlayedParam, ArrayList popularGenresParam) {
        this.activity = activity;
        this.genres = genresParam;
        this.albums = trendingAlbumsParam;
        this.popularArtists = popularArtistsParam;
        this.popularSingles = topAlbumsParam;
        this.recentlyPlayed = favoritesParam;
        this.topArtists = mostPlayedParam;
        this.currentPlaylist = popularGenresParam;
    }

    /**
     * All seven sections are made visible before binding, even when a list is empty.
     */
    @Override
    public final void run() {
        MainActivity mainActivity = activity;
        mainActivity.genreSection.setVisibility(0);
        mainActivity.albumSection.setVisibility(0);
        mainActivity.popularArtistSection.setVisibility(0);
        mainActivity.popularSingleSection.setVisibility(0);
        mainActivity.recentlyPlayedSection.setVisibility(0);
        mainActivity.topArtistSection.setVisibility(0);
        mainActivity.currentPlaylistSection.setVisibility(0);
        // Clearing and refilling replaces the content of the activity's list object in place. Any
        // adapter from an earlier run that holds this same list therefore sees the new items too.
        mainActivity.genreItems.clear();
        mainActivity.genreItems.addAll(genres);
        // Each load shows a fresh random order.
        Collections.shuffle(mainActivity.genreItems);
        LinearLayoutManager genreLayout = new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false);
        ArrayList genreItems = mainActivity.genreItems;
        // A new adapter is built on every run. The integer argument differs per row: 6 here, then
        // 4, 3, 1, 2, 0 and 5 for the rows below.
        ExerciseAdapter singerAdapter = new ExerciseAdapter(6);
        // The adapter gets the activity's list itself, so later edits to genreItems show up once
        // the adapter is notified.
        singerAdapter.items = genreItems;
        mainActivity.genreAdapter = singerAdapter;
        // Each row needs its own layout manager instance, because a LayoutManager can be attached
        // to only one RecyclerView.
        mainActivity.genreRecycler.setLayoutManager(genreLayout);
        mainActivity.genreRecycler.setAdapter(mainActivity.genreAdapter);
        mainActivity.genreAdapter.notifyDataSetChanged();
        // Click owners per row: genre and recently played use ItemClickHandler; album, popular
        // artist and top artist use AdapterClickHandler; popular single and current playlist use
        // RecyclerItemHandler.
        mainActivity.genreAdapter.owner = new ItemClickHandler(mainActivity);
        mainActivity.albumItems.clear();
        mainActivity.albumItems.addAll(albums);
        Collections.shuffle(mainActivity.albumItems);
        LinearLayoutManager albumLayout = new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false);
        ArrayList albumItems = mainActivity.albumItems;
        ExerciseAdapter albumAdapter = new ExerciseAdapter(4);
        albumAdapter.items = albumItems;
        mainActivity.albumAdapter = albumAdapter;
        mainActivity.albumRecycler.setLayoutManager(albumLayout);
        mainActivity.albumRecycler.setAdapter(mainActivity.albumAdapter);
        mainActivity.albumAdapter.notifyDataSetChanged();
        mainActivity.albumAdapter.owner = new AdapterClickHandler(mainActivity);
        mainActivity.popularArtistItems.clear();
        mainActivity.popularArtistItems.addAll(popularArtists);
        Collections.shuffle(mainActivity.popularArtistItems);
        LinearLayoutManager popularArtistLayout = new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false);
        ArrayList popularArtistItems = mainActivity.popularArtistItems;
        ExerciseAdapter genreAdapter = new ExerciseAdapter(3);
        genreAdapter.items = popularArtistItems;
        mainActivity.popularArtistAdapter = genreAdapter;
        mainActivity.popularArtistRecycler.setLayoutManager(popularArtistLayout);
        mainActivity.popularArtistRecycler.setAdapter(mainActivity.popularArtistAdapter);
        mainActivity.popularArtistAdapter.notifyDataSetChanged();
        mainActivity.popularArtistAdapter.owner = new AdapterClickHandler(mainActivity);
        mainActivity.popularSingleItems.clear();
        mainActivity.popularSingleItems.addAll(popularSingles);
        // popularArtistItems holds the same artistList entries, but each list is shuffled
        // separately, so the two rows are ordered independently.
        Collections.shuffle(mainActivity.popularSingleItems);
        LinearLayoutManager popularSingleLayout = new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false);
        ArrayList popularSingleItems = mainActivity.popularSingleItems;
        ExerciseAdapter singleAdapter = new ExerciseAdapter(1);
        singleAdapter.items = popularSingleItems;
        mainActivity.popularSingleAdapter = singleAdapter;
        mainActivity.popularSingleRecycler.setLayoutManager(popularSingleLayout);
        mainActivity.popularSingleRecycler.setAdapter(mainActivity.popularSingleAdapter);
        mainActivity.popularSingleAdapter.notifyDataSetChanged();
        mainActivity.popularSingleAdapter.owner = new RecyclerItemHandler(mainActivity);
        mainActivity.recentlyPlayedItems.clear();
        mainActivity.recentlyPlayedItems.addAll(recentlyPlayed);
        Collections.shuffle(mainActivity.recentlyPlayedItems);
        LinearLayoutManager recentlyPlayedLayout = new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false);
        ArrayList recentlyPlayedItems = mainActivity.recentlyPlayedItems;
        ExerciseAdapter dailyAdapter = new ExerciseAdapter(2);
        dailyAdapter.items = recentlyPlayedItems;
        mainActivity.recentlyPlayedAdapter = dailyAdapter;
        mainActivity.recentlyPlayedRecycler.setLayoutManager(recentlyPlayedLayout);
        mainActivity.recentlyPlayedRecycler.setAdapter(mainActivity.recentlyPlayedAdapter);
        mainActivity.recentlyPlayedAdapter.notifyDataSetChanged();
        mainActivity.recentlyPlayedAdapter.owner = new ItemClickHandler(mainActivity);
        mainActivity.topArtistItems.clear();
        mainActivity.topArtistItems.addAll(topArtists);
        Collections.shuffle(mainActivity.topArtistItems);
        LinearLayoutManager topArtistLayout = new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false);
        ArrayList topArtistItems = mainActivity.topArtistItems;
        ExerciseAdapter artistAdapter = new ExerciseAdapter(0);
        artistAdapter.items = topArtistItems;
        mainActivity.topArtistAdapter = artistAdapter;
        mainActivity.topArtistRecycler.setLayoutManager(topArtistLayout);
        mainActivity.topArtistRecycler.setAdapter(mainActivity.topArtistAdapter);
        mainActivity.topArtistAdapter.notifyDataSetChanged();
        mainActivity.topArtistAdapter.owner = new AdapterClickHandler(mainActivity);
        mainActivity.currentPlaylistItems.clear();
        mainActivity.currentPlaylistItems.addAll(currentPlaylist);
        Collections.shuffle(mainActivity.currentPlaylistItems);
        LinearLayoutManager currentPlaylistLayout = new LinearLayoutManager(mainActivity, RecyclerView.HORIZONTAL, false);
        ArrayList currentPlaylistItems = mainActivity.currentPlaylistItems;
        ExerciseAdapter recommendedAdapter = new ExerciseAdapter(5);
        recommendedAdapter.items = currentPlaylistItems;
        mainActivity.currentPlaylistAdapter = recommendedAdapter;
        mainActivity.currentPlaylistRecycler.setLayoutManager(currentPlaylistLayout);
        mainActivity.currentPlaylistRecycler.setAdapter(mainActivity.currentPlaylistAdapter);
        mainActivity.currentPlaylistAdapter.notifyDataSetChanged();
        mainActivity.currentPlaylistAdapter.owner = new RecyclerItemHandler(mainActivity);
    }
}
