/*
 * Changes views with results handed in, from whatever thread runs it. Mode 3 appends a row per
 * trending artist to MainActivity's list. Any other mode casts target and data as a
 * StreamingDialog and the Song it plays.
 */
package app.tasks;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.model.SongItem;
import app.streaming.StreamingDialog;
import model.Song;
import solsazo.videodownloader.musicdownloader.MainActivity;
import solsazo.videodownloader.musicdownloader.R;

/**
 * UI-thread update. Mode 3: target is MainActivity, data the trending artists (SongItem list) to
 * show. Mode 4: target is StreamingDialog, data the Song it now plays.
 */
public final class UiUpdateTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object data;

    public UiUpdateTask(int mode, Object target, Object data) {
        this.mode = mode;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        if (mode == 3) {
            MainActivity activity = (MainActivity) target;
            for (Object o : (ArrayList) data) {
                SongItem item = (SongItem) o;
                // Inflated against trendingList for its layout parameters but not attached; it is
                // added below. Rows go after those already there, since nothing is cleared first.
                View view = LayoutInflater.from(activity).inflate(R.layout.item_section, activity.trendingList, false);
                // Picasso loads asynchronously, showing the placeholder until the image arrives
                // and the error drawable if loading fails.
                Picasso.get().load(item.coverUrl).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error).into((ImageView) view.findViewById(R.id.item_image));
                ((TextView) view.findViewById(R.id.item_text)).setText(item.artistName);
                activity.trendingList.addView(view);
            }
        } else {
            StreamingDialog dialog = (StreamingDialog) target;
            Song song = (Song) data;
            // The dialog's current song is what download and retry use.
            dialog.song = song;
            dialog.titleText.setText(song.getTitle());
            dialog.artistText.setText(song.artist);
            dialog.statusText.setText("Now playing");
            dialog.totalTimeText.setText(song.durationText);
        }
    }
}
