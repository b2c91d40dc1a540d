package app.exercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

/**
 * image and text are assigned by ExerciseAdapter.createHolder after construction.
 */
public final class ListHolder extends ItemHolder {
    public ImageView image;
    public TextView text;

    public ListHolder(View view) {
        super(view);
    }
}
