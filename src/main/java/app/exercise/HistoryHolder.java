package app.exercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

/**
 * image and text stay null until ExerciseAdapter.createHolder sets them.
 */
public final class HistoryHolder extends ItemHolder {
    public ImageView image;
    public TextView text;

    public HistoryHolder(View view) {
        super(view);
    }
}
