package app.exercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.ItemHolder;

/**
 * Fields are unset here; ExerciseAdapter.createHolder looks them up afterwards.
 */
public final class SavedHolder extends ItemHolder {
    public ImageView image;
    public TextView text;

    public SavedHolder(View view) {
        super(view);
    }
}
