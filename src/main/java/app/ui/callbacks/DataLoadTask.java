/*
 * Runs off the main thread to turn the JSON arrays cached in AppConfig into item lists for the
 * home screen, then posts the result through a Handler, so the follow-up work runs on that
 * Handler's looper. Mode 0 builds SongItem artist entries from the trending array and hands them
 * to UiUpdateTask. Any other mode builds seven ExerciseItem lists and hands them to
 * ListsUpdateTask in one post. DelayedStartTimer starts mode 1 with a main-looper Handler, and
 * only after checking that the six arrays this mode reads are non-null.
 */
package app.ui.callbacks;

import android.os.Handler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.exercise.ExerciseItem;
import app.model.SongItem;
import app.notify.ErrorTask;
import app.tasks.UiUpdateTask;
import solsazo.videodownloader.musicdownloader.MainActivity;
import solsazo.videodownloader.musicdownloader.utils.AppConfig;

public final class DataLoadTask implements Runnable {
    /**
     * 0 selects the trending-artist build; every other value, including the 1 passed by
     * DelayedStartTimer, selects the full build.
     */
    public final int mode;
    /**
     * Receives the posted result; ListsUpdateTask changes views, so in the full build this needs
     * the main looper.
     */
    public final Handler handler;
    public final MainActivity activity;

    public DataLoadTask(MainActivity mainActivity, Handler handler, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.handler = handler;
    }

    /**
     * Each run posts at most one task. An exception other than JSONException, such as a null array
     * in the full build, ends the run with nothing posted.
     */
    @Override
    public final void run() {
        Handler h = handler;
        // Mode 0 builds the trending artists; any other mode builds every home section.
        switch (mode) {
            case 0 -> {
                int baseValue = MainActivity.BASE_VALUE;
                MainActivity activity = this.activity;
                ArrayList popularArtistsList = new ArrayList();
                // A missing trending array is not an error: the empty list is still posted.
                if (AppConfig.trendingList != null) {
                    for (int i = 0; i < AppConfig.trendingList.length(); i++) {
                        // The opt* calls do not throw. A non-object element gives null and a
                        // missing key gives the empty default, so bad entries are skipped one by
                        // one. For example, the entries {ArtistName "A", CoverURL "u"} and
                        // {ArtistName "B"} yield a single item, A.
                        JSONObject artistJson = AppConfig.trendingList.optJSONObject(i);
                        if (artistJson != null) {
                            String artistName = artistJson.optString("ArtistName", "");
                            String coverUrl = artistJson.optString("CoverURL", "");
                            // Both values must be non-empty, so a name without a cover is dropped.
                            if (!artistName.isEmpty() && !coverUrl.isEmpty()) {
                                SongItem songItem = new SongItem();
                                songItem.artistName = artistName;
                                songItem.coverUrl = coverUrl;
                                popularArtistsList.add(songItem);
                            }
                        }
                    }
                }
                // The list is handed over as is; this thread does not touch it after posting.
                h.post(new UiUpdateTask(3, activity, popularArtistsList));
            }
            default -> {
                int baseValue = MainActivity.BASE_VALUE;
                MainActivity activity = this.activity;
                ArrayList trendingAlbums = new ArrayList();
                ArrayList popularSingles = new ArrayList();
                ArrayList popularArtists = new ArrayList();
                ArrayList topArtists = new ArrayList();
                ArrayList newReleases = new ArrayList();
                ArrayList currentPlaylist = new ArrayList();
                ArrayList recentlyPlayed = new ArrayList();
                // Unlike mode 0, these are strict get* calls. One element that is not an object,
                // or one entry lacking CoverURL or ArtistName, throws and abandons all seven
                // lists. The UI therefore receives either every section or an error, never a
                // partial set.
                try {
                    for (int i = 0; i < AppConfig.genreList.length(); i++) {
                        JSONObject json = AppConfig.genreList.getJSONObject(i);
                        String coverUrl = json.getString("CoverURL");
                        String artistName = json.getString("ArtistName");
                        ExerciseItem genre = new ExerciseItem(coverUrl, artistName);
                        trendingAlbums.add(genre);
                    }
                    for (int i = 0; i < AppConfig.albumList.length(); i++) {
                        JSONObject json = AppConfig.albumList.getJSONObject(i);
                        String coverUrl = json.getString("CoverURL");
                        String artistName = json.getString("ArtistName");
                        ExerciseItem album = new ExerciseItem(coverUrl, artistName);
                        popularSingles.add(album);
                    }
                    for (int i = 0; i < AppConfig.artistList.length(); i++) {
                        JSONObject json = AppConfig.artistList.getJSONObject(i);
                        String coverUrl = json.getString("CoverURL");
                        String artistName = json.getString("ArtistName");
                        ExerciseItem artist = new ExerciseItem(coverUrl, artistName);
                        popularArtists.add(artist);
                    }
                    // artistList is read a second time into a separate list, so two rows show the
                    // same artists, each row with its own ExerciseItem objects.
                    for (int i = 0; i < AppConfig.artistList.length(); i++) {
                        JSONObject json = AppConfig.artistList.getJSONObject(i);
                        String coverUrl = json.getString("CoverURL");
                        String artistName = json.getString("ArtistName");
                        ExerciseItem item = new ExerciseItem(coverUrl, artistName);
                        topArtists.add(item);
                    }
                    for (int i = 0; i < AppConfig.songList.length(); i++) {
                        JSONObject json = AppConfig.songList.getJSONObject(i);
                        String coverUrl = json.getString("CoverURL");
                        String artistName = json.getString("ArtistName");
                        ExerciseItem song = new ExerciseItem(coverUrl, artistName);
                        newReleases.add(song);
                    }
                    for (int i = 0; i < AppConfig.playlistCache.length(); i++) {
                        JSONObject json = AppConfig.playlistCache.getJSONObject(i);
                        String coverUrl = json.getString("CoverURL");
                        String artistName = json.getString("ArtistName");
                        ExerciseItem playlistItem = new ExerciseItem(coverUrl, artistName);
                        currentPlaylist.add(playlistItem);
                    }
                    for (int i = 0; i < AppConfig.searchHistory.length(); i++) {
                        JSONObject json = AppConfig.searchHistory.getJSONObject(i);
                        String coverUrl = json.getString("CoverURL");
                        String artistName = json.getString("ArtistName");
                        ExerciseItem historyItem = new ExerciseItem(coverUrl, artistName);
                        recentlyPlayed.add(historyItem);
                    }
                } catch (JSONException e) {
                    // The return skips the ListsUpdateTask post, so only the error reaches the
                    // handler.
                    h.post(new ErrorTask(7, e));
                    return;
                }
                // ListsUpdateTask takes these lists by position. trendingAlbums fills its genres
                // field, popularSingles its albums field, topArtists its popularSingles field,
                // newReleases its recentlyPlayed field, currentPlaylist its topArtists field, and
                // recentlyPlayed its currentPlaylist field.
                h.post(new ListsUpdateTask(activity, trendingAlbums, popularSingles, popularArtists, topArtists, newReleases, currentPlaylist, recentlyPlayed));
            }
        }
    }
}
