/*
 * Supplies a list view with one text row per entry of the gallery's songNames array, reading the
 * array through the gallery on every call so a newly assigned array is what later calls see.
 */
package app.music;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import solsazo.videodownloader.musicdownloader.music.MusicGallery;

public final class FileNameAdapter extends BaseAdapter {
    public final MusicGallery gallery;

    public FileNameAdapter(MusicGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        return this.gallery.songNames.length;
    }

    @Override
    public Object getItem(int position) {
        return this.gallery.songNames[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a row slot rather than a particular song
        // once the array is replaced.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicGallery activity = this.gallery;

        // A recycled row already holds the inflated layout, so inflation happens only when there
        // is no view to reuse; attachToRoot false leaves attaching the row to the list.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(2131558475, parent, false);
        }

        View rowTextView = convertView.findViewById(2131362220);
        ((TextView) rowTextView).setSelected(true);
        ((TextView) rowTextView).setText(activity.songNames[position]);
        return convertView;
    }
}
