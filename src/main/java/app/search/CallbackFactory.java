package app.search;

import http.HttpResponse;

import model.Song;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.ads.ar;

import java.io.IOException;
import java.io.StringReader;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import util.AppStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s0.E_2;

import t3.A_2;
import t3.C_2;
import t3.F_2;
import t3.J_2;
import t3.K_2;
import t3.M_2;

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
            mf.listView.onLoadComplete();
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
                sf.adapter.items.clear();
                sf.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                Log.e("Engine5", "Error loading more songs: ", exception);
                SongListFragment mf = (SongListFragment) target;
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
                Log.d("Engine2", "HTML fetched: " + html.substring(0, Math.min(html.length(), 500)));

               // HTML tree builder set up inline, then fed token by token until the EOF token
               t3.b_2 parser = new t3.b_2();
               parser.i = new K_2();
               parser.j = new J_2();
               parser.u = new String[]{null};
               StringReader reader = new StringReader(html);
   E_2 htmlParser = new E_2();
   htmlParser.j = new t3.B_2(0, 0);
   parser.d = new s3.g_2();
   parser.d.s = htmlParser;
   parser.a = htmlParser;
   parser.h = C_2.c;
   parser.b = new t3.a_2(reader, 32768);                  // reader with buffer size 32768
   parser.g = null;
   parser.c = new M_2(parser.b, (t3.B_2) htmlParser.j);
   parser.e = new ArrayList<>(32);
   parser.f = "";
   parser.k = A_2.Initial;                             // state = Initial
   parser.l = null;
   parser.m = false;
   parser.n = null;
   parser.o = null;
   parser.p = new ArrayList<>();
   parser.q = new ArrayList<>();
   parser.r = new J_2();
   parser.s = true;
   parser.t = false;
                M_2 tokeniser = parser.c;

                while (true) {
                    if (!tokeniser.e) {
                        tokeniser.c.d(tokeniser, tokeniser.a);
                        continue;
                    }

                    StringBuilder dataBuffer = tokeniser.g;
                    F_2 charToken = tokeniser.l;

                    ar token = charToken;

                    if (dataBuffer.length() != 0) {
                        String str = dataBuffer.toString();
                        dataBuffer.delete(0, dataBuffer.length());
                        tokeniser.f = null;
                        charToken.c = str;
                    } else {
                        String tokenPending = tokeniser.f;
                        if (tokenPending != null) {
                            charToken.c = tokenPending;
                            tokeniser.f = null;
                        } else {
                            tokeniser.e = false;
                            token = tokeniser.d;
                        }
                    }

                   parser.x(token);
                    token.f();

                    if (token.b == 6) {
                        t3.a_2 reader1 = parser.b;
                        if (reader1.b != null) {
                            try {
                                reader1.b.close();
                            } catch (IOException ignored) {
                            } finally {
                                reader1.b = null;
                                reader1.a = null;
                                reader1.h = null;
                            }
                        }
                        parser.b = null;
                        parser.c = null;
                        parser.e = null;

                AbstractCollection elements = parser.d.H("ul.playlist li");
                ArrayList<Song> songs = new ArrayList<>();

                for (s3.j_2 element : (AbstractCollection<s3.j_2>) elements) {
                    Song song = new Song();
                    song.title = element.H("div.playlist-name span.playlist-name-title a em").c();
                    song.artist = element.H("div.playlist-name span.playlist-name-artist a").c();
                    song.durationText = element.H("div.playlist-right span.playlist-duration").c();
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
                    for (s3.j_2 btn : (AbstractCollection<s3.j_2>) element.H("div.playlist-btn a.playlist-play")) {
                        if (btn.k("data-url")) {
                            playUrl = btn.b("data-url");
                            break;
                        }
                    }
                    song.url = playUrl;
                    songs.add(song);
                }
                return songs;
                    }
                }
            }
            default: {
                ArrayList<Song> songList = null;
                if (response.code == 403) {
                    Log.e("Engine5", "403 Forbidden: Check headers or API restrictions.");
                    return null;
                } else {
                    String jsonResponse = response.body.string();
                    Log.d("Engine5", "Load response received: " + jsonResponse);
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    JSONArray abslist = jsonObject.optJSONArray("abslist");

                    songList = new ArrayList<>();
                    if (abslist != null) {
                        for (int i = 0; i < abslist.length(); i++) {
                            JSONObject songObject = abslist.getJSONObject(i);
                            Song song = new Song();
                            song.musicId = songObject.getString("MUSICRID").replace("MUSIC_", "");
                            song.title = songObject.getString("SONGNAME");
                            song.artist = songObject.getString("ARTIST");
                            song.duration = songObject.getInt("DURATION");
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
