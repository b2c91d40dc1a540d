/*
 * Turns a raw response into a song list and applies it to a fragment, with kind choosing both the
 * parser and the fragment type that target is cast to. Kind 0 reads song rows from an HTML page
 * and replaces the whole list of a SongListFragment2. Other kinds read an abslist JSON array and
 * append to a SongListFragment's adapter. onSuccess casts its argument back to the List<Song> that
 * parseResponse returns, and a target of the wrong type for its kind fails at the cast.
 */
package app.search;

import http.HttpResponse;

import model.Song;

import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import storage.AppStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import callback.ResultCallback;

// Kind 0 parses the song page HTML, any other kind parses the JSON search result
public final class CallbackFactory extends ResultCallback {
    public final int kind;
    public final Fragment target;

    public CallbackFactory(int kind, Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
public final void onSuccess(Object object) {
    switch (this.kind) {
        case 0: {
            List<Song> songs = (List<Song>) object;
            SongListFragment2 sf = (SongListFragment2) target;
            sf.swipeRefresh.setRefreshing(false);
            // Clearing and notifying before adding resets the list view; then the full new result
            // replaces the old one and the view scrolls to the top.
            sf.adapter.items.clear();
            sf.adapter.notifyDataSetChanged();
            sf.adapter.items.addAll(songs);
            sf.adapter.notifyDataSetChanged();
            sf.listView.smoothScrollToPosition(0);
            break;
        }
        default: {
            List<Song> more = (List<Song>) object;
            SongListFragment mf = (SongListFragment) target;
            // The loading footer is closed before anything else, so it ends even when nothing is
            // added.
            mf.listView.onLoadComplete();
            // A null list, as parseResponse returns on a 403, or an empty page only logs and
            // leaves the adapter untouched.
            if (more != null && !more.isEmpty()) {
                mf.adapter.addSongs(more);
                Log.d("Engine5", "More songs added to adapter: " + more.size());
            } else {
                Log.d("Engine5", "No more songs found for query: " + mf.query);
            }
            break;
        }
    }
}

    @Override
    public final void onFailure(Exception exception) {
        switch(kind) {
            case 0: {
                Log.e("Engine2", "Error fetching data: " + exception.getMessage());
                SongListFragment2 sf = (SongListFragment2) target;
                sf.swipeRefresh.setRefreshing(false);
                // A failed page load empties the list, so rows from an earlier query are not left
                // showing.
                sf.adapter.items.clear();
                sf.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                Log.e("Engine5", "Error loading more songs: ", exception);
                SongListFragment mf = (SongListFragment) target;
                // Only the loading footer is closed; rows already shown stay.
                mf.listView.onLoadComplete();
                break;
            }
        }
    }

    @Override
    public final Object parseResponse(HttpResponse response) throws JSONException {
        switch (kind) {
            case 0: {
                String html = response.body.string();
                // Math.min keeps substring in range for pages shorter than 500 characters.
                Log.d("Engine2", "HTML fetched: " + html.substring(0, Math.min(html.length(), 500)));

                Elements elements = Jsoup.parse(html).select("ul.playlist li");
                ArrayList<Song> songs = new ArrayList<>();

                for (Element element : elements) {
                    Song song = new Song();
                    song.title = element.select("div.playlist-name span.playlist-name-title a em").text();
                    song.artist = element.select("div.playlist-name span.playlist-name-artist a").text();
                    song.durationText = element.select("div.playlist-right span.playlist-duration").text();
                    // Duration in seconds is parsed from the text: "3:45" gives 3*60+45 = 225,
                    // "1:02:03" gives 3600+120+3 = 3723, and an empty or single-part text leaves
                    // 0.
                    int duration = 0;
                    String durationString = song.durationText;
                    String[] timeParts = durationString.split(":");
                    if (timeParts != null) {
                        if (timeParts.length == 2) {
                            duration = Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1]);
                        } else if (timeParts.length == 3) {
                            duration = Integer.parseInt(timeParts[0]) * 3600 + Integer.parseInt(timeParts[1]) * 60 + Integer.parseInt(timeParts[2]);
                        }
                    }
                    song.duration = duration;
                    // Ambil data-url play button
                    String playUrl = "";
                    // The first play button carrying data-url wins; with none, the url stays
                    // empty.
                    for (Element btn : element.select("div.playlist-btn a.playlist-play")) {
                        if (btn.hasAttr("data-url")) {
                            playUrl = btn.attr("data-url");
                            break;
                        }
                    }
                    song.url = playUrl;
                    songs.add(song);
                }
                return songs;
            }
            default: {
                ArrayList<Song> songList = null;
                if (response.code == 403) {
                    Log.e("Engine5", "403 Forbidden: Check headers or API restrictions.");
                    // A 403 yields null instead of a list, and the body is not read.
                    return null;
                } else {
                    String jsonResponse = response.body.string();
                    Log.d("Engine5", "Load response received: " + jsonResponse);
                    // getString and getInt throw JSONException when a key is missing, so one
                    // incomplete entry fails the whole page.
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    JSONArray abslist = jsonObject.optJSONArray("abslist");

                    songList = new ArrayList<>();
                    if (abslist != null) {
                        for (int i = 0; i < abslist.length(); i++) {
                            JSONObject songObject = abslist.getJSONObject(i);
                            Song song = new Song();
                            // "MUSIC_12345" becomes "12345".
                            song.musicId = songObject.getString("MUSICRID").replace("MUSIC_", "");
                            song.title = songObject.getString("SONGNAME");
                            song.artist = songObject.getString("ARTIST");
                            song.duration = songObject.getInt("DURATION");
                            // duration keeps the raw DURATION value, and the text is formatted
                            // from that value times 1000, the same scaling the Kuwo parser uses.
                            song.durationText = AppStorage.formatDuration(song.duration * 1000L);
                            songList.add(song);
                        }
                    }
                }
                return songList;
            }
        }
    }
}
