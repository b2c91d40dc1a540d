package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import model.Song;
import solsazo.videodownloader.musicdownloader.R;

/**
 * Rows of search results (title, artist, duration) for the search lists; page counts the pages
 * added since the list was last cleared.
 */
public class SongAdapter extends BaseAdapter {
    public ArrayList<Song> items = new ArrayList<>();
    public Context activity;
    public int page = 0;

    /** kind names the list served (0 Kuwo, 1 Amoy, 2 song page); all show the same row. */
    public SongAdapter(int kind) {
    }

    public SongAdapter(Context context) {
        activity = context;
    }

    public void addSongs(List<Song> songs) {
        items.addAll(songs);
        page++;
        notifyDataSetChanged();
    }

    public void clearSongs() {
        items.clear();
        page = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_song, parent, false);
        Song song = items.get(position);
        ((TextView) row.findViewById(R.id.song_title)).setText(song.title);
        ((TextView) row.findViewById(R.id.song_artist)).setText(song.artist);
        ((TextView) row.findViewById(R.id.song_duration)).setText(song.durationText);
        return row;
    }
}
