package app.exercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

/**
 * Fields start null; ExerciseAdapter.createHolder assigns them right after construction.
 */
public final class RecentHolder extends ItemHolder {
    public ImageView image;
    public TextView text;

    public RecentHolder(View view) {
        super(view);
    }
}
