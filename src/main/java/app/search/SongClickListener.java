package app.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.streaming.StreamingDialog;
import model.Song;
import request.HttpRequest;
import solsazo.videodownloader.musicdownloader.R;
import solsazo.videodownloader.musicdownloader.music.MusicGallery;
import solsazo.videodownloader.musicdownloader.notification.MusicPlayer;

/**
 * A tapped row. Song-page (0) and Amoy (2) results open StreamingDialog with what they hold; a
 * Kuwo result (1) first looks up its play URL, a web-search result (3) its MP3 URL, and opens it
 * once found; a gallery row (4) is played in MusicPlayer.
 */
public final class SongClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object target;

    public SongClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 0: {
                SongListFragment2 fragment = (SongListFragment2) target;
                StreamingDialog.newInstance(fragment.adapter.items.get(position), new ArrayList<>(fragment.adapter.items), position)
                        .show(fragment.getParentFragmentManager(), "download");
                break;
            }
            case 1: {
                KuwoSearchFragment fragment = (KuwoSearchFragment) target;
                Song song = fragment.adapter.items.get(position);
                ProgressDialog dialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getString(R.string.getting_song_url));
                HttpRequest request = new HttpRequest(7, false);
                // Answers the play URL as plain text.
                request.url = "http://antiserver.kuwo.cn/anti.s?type=convert_url&format=mp3&response=url&rid=MUSIC_" + song.musicId;
                request.build().enqueue(new PlaybackUrlCallback(fragment, dialog, song, position));
                break;
            }
            case 2: {
                AmoySearchFragment fragment = (AmoySearchFragment) target;
                StreamingDialog.newInstance(fragment.adapter.items.get(position), new ArrayList<>(fragment.adapter.items), position)
                        .show(fragment.getParentFragmentManager(), "download");
                break;
            }
            case 3: {
                SongListFragment fragment = (SongListFragment) target;
                Song song = fragment.adapter.items.get(position);
                ProgressDialog dialog = ProgressDialog.show(fragment.getActivity(), "", fragment.getString(R.string.getting_song_url));
                HttpRequest request = new HttpRequest(7, false);
                // Answers JSON with the MP3 URL in "url".
                request.url = "http://www.kuwo.cn/url?format=mp3&response=url&type=convert_url3&br=128kmp3&rid=" + song.musicId;
                // Once the look-up has ended, a song with its URL opens in the player as a Kuwo result does.
                dialog.setOnDismissListener(d -> {
                    if (!TextUtils.isEmpty(song.url)) {
                        StreamingDialog.newInstance(song, new ArrayList<>(fragment.adapter.items), position)
                                .show(fragment.getParentFragmentManager(), "download");
                    }
                });
                request.build().enqueue(new SearchResponseHandler(song, dialog));
                break;
            }
            default: {
                MusicGallery gallery = (MusicGallery) target;
                gallery.currentIndex = position;
                gallery.createNotification();
                Intent intent = new Intent(gallery, MusicPlayer.class);
                intent.putExtra("songs", gallery.songFiles);
                intent.putExtra("position", position);
                gallery.startActivity(intent);
                break;
            }
        }
    }
}
