/*
 * Handles the results of two kinds of HTTP request, chosen by the constructor. Mode 0 is a song
 * search: its payload is the query string and its target is a SongListFragment. Mode 1 is an MP3
 * URL lookup: its payload is a Song and its target is a ProgressDialog. parseResponse turns the
 * response into a list of Song or a single Song, returning null on 403. onSuccess casts its
 * argument to the same per-mode type, and both callbacks update the target.
 */
package app.search;

import http.HttpResponse;
import model.Song;
import callback.ResultCallback;
import storage.AppStorage;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchResponseHandler extends ResultCallback {
    // 0: song list search, 1: MP3 URL lookup for a single song
    public final int mode;
    /**
     * Holds a String in mode 0 and a Song in mode 1; each branch casts it to match.
     */
    public final Serializable payload;
    /**
     * Declared as the interface that both Fragment and ProgressDialog implement, so one field can
     * hold either target.
     */
    public final View.OnCreateContextMenuListener target;

    public SearchResponseHandler(Song song, ProgressDialog progressDialog) {
        super();
        this.mode = 1;
        this.payload = song;
        this.target = progressDialog;
    }

    @Override
    public final void onFailure(Exception e) {
        // Any mode other than 0 takes the default branch, which treats the target as a
        // ProgressDialog.
        switch (this.mode) {
            case 0:
                Log.e("Engine5", "Error fetching list: ", e);
                SongListFragment songListFragment = (SongListFragment) this.target;
                songListFragment.refreshLayout.setRefreshing(false);
                // On failure the list is emptied, so results from an earlier query are not left on
                // screen.
                songListFragment.adapter.clearSongs();
                return;
            default:
                Log.e("Engine5", "Error fetching MP3 URL: ", e);
                ((ProgressDialog) this.target).dismiss();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                List list = (List) obj;
                SongListFragment songListFragment = (SongListFragment) this.target;
                songListFragment.refreshLayout.setRefreshing(false);
                // A null list (the 403 case) or an empty one stops the spinner but leaves the
                // earlier songs in the adapter.
                if (list != null && !list.isEmpty()) {
                    // The adapter is cleared before adding, so a new search replaces the list
                    // rather than appending to it.
                    songListFragment.adapter.clearSongs();
                    songListFragment.adapter.addSongs(list);
                    Log.d("Engine5", "Songs added to adapter: " + list.size());
                    songListFragment.listView.smoothScrollToPosition(0);
                    return;
                }
                Log.d("Engine5", "No songs found for query: " + ((String) this.payload));
                return;
            default:
                Song song = (Song) obj;
                ((ProgressDialog) this.target).dismiss();
                // A 403 answer parses to null: there is no song to report.
                if (song == null) {
                    return;
                }
                // The url is only replaced when the response has one, so an empty result here
                // means the song had none before either.
                if (!TextUtils.isEmpty(song.getUrl())) {
                    Log.d("Engine5", "MP3 URL fetched: " + song.getUrl());
                    return;
                }
                Log.d("Engine5", "No MP3 URL found for song: " + song);
                return;
        }
    }

    @Override
    public final Object parseResponse(HttpResponse httpResponse) throws JSONException {
        switch (this.mode) {
            case 0:
                ArrayList arrayList = null;
                // The status is checked before the body is read, so a 403 never reaches JSON
                // parsing.
                if (httpResponse.code == 403) {
                    Log.e("Engine5", "403 Forbidden: Check headers or API restrictions.");
                    return null;
                }
                String json = httpResponse.body.string();
                Log.d("Engine5", "Response received: ".concat(json));
                // optJSONArray gives null when "abslist" is missing or not an array, and that
                // yields an empty list rather than an error.
                JSONArray optJSONArray = new JSONObject(json).optJSONArray("abslist");
                arrayList = new ArrayList();
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject jSONObject = optJSONArray.getJSONObject(i);
                        Song song = new Song();
                        // For example, "MUSIC_12345" becomes "12345". getString and getInt throw
                        // JSONException on a missing key, which aborts the whole parse.
                        song.musicId = jSONObject.getString("MUSICRID").replace("MUSIC_", "");
                        song.title = jSONObject.getString("SONGNAME");
                        song.artist = jSONObject.getString("ARTIST");
                        song.duration = jSONObject.getInt("DURATION");
                        // DURATION is multiplied by 1000L in long arithmetic, so 215 becomes
                        // 215000.
                        song.durationText = AppStorage.formatDuration(song.duration * 1000L);
                        arrayList.add(song);
                    }
                    return arrayList;
                }
                return arrayList;
            default:
                Song song2 = (Song) this.payload;
                if (httpResponse.code == 403) {
                    Log.e("Engine5", "403 Forbidden: Check headers or API restrictions.");
                    return null;
                }
                String urlJson = httpResponse.body.string();
                Log.d("Engine5", "MP3 URL response: ".concat(urlJson));
                // optString returns "" when "url" is missing, and the isEmpty check then keeps the
                // song's existing url.
                String optString = new JSONObject(urlJson).optString("url");
                if (!TextUtils.isEmpty(optString)) {
                    song2.url = optString;
                }
                // The same Song object that was passed in comes back, changed in place.
                return song2;
        }
    }

    public SearchResponseHandler(SongListFragment songListFragment, String str) {
        super();
        this.mode = 0;
        this.target = songListFragment;
        this.payload = str;
    }
}
