/*
 * Holds a row's ImageView and TextView for adapter kind 5; both stay null until onCreateViewHolder
 * assigns them.
 */
package app.exercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ListHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView text;

    public ListHolder(View view) {
        super(view);
    }
}
