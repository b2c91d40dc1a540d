/*
 * RecyclerView adapter that shows ExerciseItem rows, each an image loaded with Picasso and a line
 * of text, in one of seven variants chosen by kind. The same kind drives onCreateViewHolder, which
 * inflates the row, picks the matching holder class and wires an ItemClickListener to owner, and
 * onBindViewHolder, which casts the holder back to that class and fills it from items. All
 * variants use the same layout and view ids and differ only in holder class, owner type and
 * listener kind. items and owner must be set before the list is shown.
 */
package app.exercise;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui.callbacks.AdapterClickHandler;
import app.ui.callbacks.ItemClickHandler;
import app.ui.callbacks.RecyclerItemHandler;
import solsazo.videodownloader.musicdownloader.R;

public final class ExerciseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Selects the variant: 0 to 5 map to their own holders and listener kinds, and any other value
     * behaves as 6, the queue variant.
     */
    public final int kind;
    /**
     * Rows to show, each an ExerciseItem; it must be assigned before the RecyclerView asks for a
     * count or a bind, as nothing in this class creates it.
     */
    public ArrayList items;
    /**
     * Receiver of row clicks; it is cast to AdapterClickHandler for kinds 0, 3 and 4, to
     * RecyclerItemHandler for 1 and 5, and to ItemClickHandler otherwise, so a mismatched type
     * fails with ClassCastException when a row is created.
     */
    public Object owner;

    public ExerciseAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getItemCount() {
        // Every variant reports the size of items, so the count does not depend on kind.
        switch (kind) {
            case 0: return items.size(); // Exercise
            case 1: return items.size(); // Favorite
            case 2: return items.size(); // Recent
            case 3: return items.size(); // History
            case 4: return items.size(); // Saved
            case 5: return items.size(); // Listen
            default: return items.size(); // Queue
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // Each cast to a holder class succeeds only because onCreateViewHolder built the holder
        // with the same kind; viewType plays no part in either method.
        switch (kind) {
            case 0: { // Exercise
                ExerciseHolder object = (ExerciseHolder) holder;
                // index comes from RecyclerView and must be within items; the item's imageUrl and
                // exerciseText fill the row.
                ExerciseItem item = (ExerciseItem) items.get(index);

                // Picasso shows the placeholder drawable while imageUrl loads and the error
                // drawable if the load fails; into() then targets the row's ImageView.
                RequestCreator req = Picasso.get().load(item.imageUrl).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error);
                req.into(object.image);

                object.text.setText(item.exerciseText);
                break;
            }

            case 1: { // Favorite
                FavoriteHolder object = (FavoriteHolder) holder;
                ExerciseItem item = (ExerciseItem) items.get(index);

                RequestCreator req = Picasso.get().load(item.imageUrl).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error);
                req.into(object.image);

                object.text.setText(item.exerciseText);
                break;
            }

            case 2: { // Recent
                RecentHolder object = (RecentHolder) holder;
                ExerciseItem item = (ExerciseItem) items.get(index);

                RequestCreator req = Picasso.get().load(item.imageUrl).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error);
                req.into(object.image);

                object.text.setText(item.exerciseText);
                break;
            }

            case 3: { // History
                HistoryHolder object = (HistoryHolder) holder;
                ExerciseItem item = (ExerciseItem) items.get(index);

                RequestCreator req = Picasso.get().load(item.imageUrl).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error);
                req.into(object.image);

                object.text.setText(item.exerciseText);
                break;
            }

            case 4: { // Saved
                SavedHolder object = (SavedHolder) holder;
                ExerciseItem item = (ExerciseItem) items.get(index);

                RequestCreator req = Picasso.get().load(item.imageUrl).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error);
                req.into(object.image);

                object.text.setText(item.exerciseText);
                break;
            }

            case 5: { // Listen
                ListHolder object = (ListHolder) holder;
                ExerciseItem item = (ExerciseItem) items.get(index);

                RequestCreator req = Picasso.get().load(item.imageUrl).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error);
                req.into(object.image);

                object.text.setText(item.exerciseText);
                break;
            }

            default: { // Queue
                QueueHolder object = (QueueHolder) holder;
                ExerciseItem item = (ExerciseItem) items.get(index);

                RequestCreator req = Picasso.get().load(item.imageUrl).placeholder(R.drawable.image_placeholder).error(R.drawable.image_error);
                req.into(object.image);

                object.text.setText(item.exerciseText);
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates the same row layout without attaching it to parent, because
        // RecyclerView attaches rows itself.
        switch (kind) {
            case 0: { // Exercise
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558446, parent, false);
                // The owner cast happens here, once per created row, rather than when a row is
                // clicked.
                AdapterClickHandler handler = (AdapterClickHandler) owner;

                ExerciseHolder holder = new ExerciseHolder(view);
                // The holder's fields are filled right after construction, so onBindViewHolder can
                // use them directly.
                holder.image = (ImageView) view.findViewById(2131362045);
                holder.text = (TextView) view.findViewById(2131362047);

                // The listener keeps the holder and reads its position at click time, so a click
                // follows whatever position the reused row currently shows.
                view.setOnClickListener(new ItemClickListener(0, holder, handler));
                return holder;
            }

            case 1: { // Favorite
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558446, parent, false);
                RecyclerItemHandler handler = (RecyclerItemHandler) owner;

                FavoriteHolder holder = new FavoriteHolder(view);
                holder.image = (ImageView) view.findViewById(2131362045);
                holder.text = (TextView) view.findViewById(2131362047);

                view.setOnClickListener(new ItemClickListener(1, holder, handler));
                return holder;
            }

            case 2: { // Recent
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558446, parent, false);
                ItemClickHandler handler = (ItemClickHandler) owner;

                RecentHolder holder = new RecentHolder(view);
                holder.image = (ImageView) view.findViewById(2131362045);
                holder.text = (TextView) view.findViewById(2131362047);

                view.setOnClickListener(new ItemClickListener(2, holder, handler));
                return holder;
            }

            case 3: { // History
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558446, parent, false);
                AdapterClickHandler handler = (AdapterClickHandler) owner;

                HistoryHolder holder = new HistoryHolder(view);
                holder.image = (ImageView) view.findViewById(2131362045);
                holder.text = (TextView) view.findViewById(2131362047);

                view.setOnClickListener(new ItemClickListener(3, holder, handler));
                return holder;
            }

            case 4: { // Saved
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558446, parent, false);
                AdapterClickHandler handler = (AdapterClickHandler) owner;

                SavedHolder holder = new SavedHolder(view);
                holder.image = (ImageView) view.findViewById(2131362045);
                holder.text = (TextView) view.findViewById(2131362047);

                view.setOnClickListener(new ItemClickListener(4, holder, handler));
                return holder;
            }

            case 5: { // Listen
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558446, parent, false);
                RecyclerItemHandler handler = (RecyclerItemHandler) owner;

                ListHolder holder = new ListHolder(view);
                holder.image = (ImageView) view.findViewById(2131362045);
                holder.text = (TextView) view.findViewById(2131362047);

                view.setOnClickListener(new ItemClickListener(5, holder, handler));
                return holder;
            }

            default: { // Queue
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558446, parent, false);
                ItemClickHandler handler = (ItemClickHandler) owner;

                QueueHolder holder = new QueueHolder(view);
                holder.image = (ImageView) view.findViewById(2131362045);
                holder.text = (TextView) view.findViewById(2131362047);

                // Listener kind 6 is the queue branch of ItemClickListener; this default also
                // serves any adapter kind above 5 or below 0.
                view.setOnClickListener(new ItemClickListener(6, holder, handler));
                return holder;
            }
        }
    }
}
