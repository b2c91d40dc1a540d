/*
 * Holds a row's ImageView and TextView for adapter kind 1; both stay null until onCreateViewHolder
 * assigns them.
 */
package app.exercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class FavoriteHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView text;

    public FavoriteHolder(View view) {
        super(view);
    }
}
