/*
 * Click listener for exercise list rows, with its behaviour chosen by kind. Kinds 0 to 6 read the
 * clicked holder's current adapter position, take the ExerciseItem at that position from one of
 * the activity's lists, put its text into the search input and start a search; each kind uses a
 * different list and handler type. Any other kind treats target as another click listener,
 * forwards the click to it, then calls handle(1) on holder. The handler's activity is read at
 * click time, not when the listener is built.
 */
package app.exercise;

import android.view.View;

import actions.ActionHandler;

import solsazo.videodownloader.musicdownloader.MainActivity;

import app.ui.callbacks.AdapterClickHandler;
import app.ui.callbacks.ItemClickHandler;
import app.ui.callbacks.RecyclerItemHandler;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Must match the holder and target types; ExerciseAdapter passes 0 to 6 together with its own
     * holder and owner.
     */
    public final int kind;
    /**
     * The row holder for kinds 0 to 6, or an ActionHandler for any other kind.
     */
    public final Object holder;
    /**
     * The click handler whose activity receives the search for kinds 0 to 6, or the click listener
     * to forward to for any other kind.
     */
    public final Object target;

    public ItemClickListener(int kind, Object holder, Object target) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AdapterClickHandler adapter = (AdapterClickHandler) target;
                // A null target makes the click do nothing.
                if (adapter != null) {
                    int position = ((ExerciseHolder) holder).getPosition();
                    // -1 means the holder has no current adapter position, so the click is ignored
                    // instead of indexing the list.
                    if (position != -1) {
                        MainActivity activity = adapter.activity;
                        // Position indexes the activity's topArtistItems, so that list must line up
                        // with what the adapter shows.
                        activity.searchInput.setText(((ExerciseItem) activity.topArtistItems.get(position)).exerciseText);
                        activity.search();
                    }
                }
                break;
            }

            case 1: { // Favorite list
                RecyclerItemHandler outer = (RecyclerItemHandler) target;
                if (outer != null) {
                    int position = ((FavoriteHolder) holder).getPosition();
                    if (position != -1) {
                        MainActivity activity = outer.activity;
                        // Same steps as kind 0, but the item comes from popularSingleItems, so
                        // that list must follow the order of the favorite rows.
                        activity.searchInput.setText(((ExerciseItem) activity.popularSingleItems.get(position)).exerciseText);
                        activity.search();
                    }
                }
                break;
            }

            case 2: { // Recent list
                ItemClickHandler recentAdapter = (ItemClickHandler) target;
                if (recentAdapter != null) {
                    int position = ((RecentHolder) holder).getPosition();
                    if (position != -1) {
                        MainActivity activity = recentAdapter.activity;
                        // Kinds 1 to 6 differ only in the activity list they index; a list shorter
                        // than the adapter's rows throws IndexOutOfBoundsException.
                        activity.searchInput.setText(((ExerciseItem) activity.recentlyPlayedItems.get(position)).exerciseText);
                        activity.search();
                    }
                }
                break;
            }

            case 3: { // History list
                AdapterClickHandler histAdapter = (AdapterClickHandler) target;
                if (histAdapter != null) {
                    int position = ((HistoryHolder) holder).getPosition();
                    if (position != -1) {
                        MainActivity activity = histAdapter.activity;
                        activity.searchInput.setText(((ExerciseItem) activity.popularArtistItems.get(position)).exerciseText);
                        activity.search();
                    }
                }
                break;
            }

            case 4: { // Saved list
                AdapterClickHandler dlAdapter = (AdapterClickHandler) target;
                if (dlAdapter != null) {
                    int position = ((SavedHolder) holder).getPosition();
                    if (position != -1) {
                        MainActivity activity = dlAdapter.activity;
                        activity.searchInput.setText(((ExerciseItem) activity.albumItems.get(position)).exerciseText);
                        activity.search();
                    }
                }
                break;
            }

            case 5: { // Listen list
                RecyclerItemHandler subAdapter = (RecyclerItemHandler) target;
                if (subAdapter != null) {
                    int position = ((ListHolder) holder).getPosition();
                    if (position != -1) {
                        MainActivity activity = subAdapter.activity;
                        activity.searchInput.setText(((ExerciseItem) activity.currentPlaylistItems.get(position)).exerciseText);
                        activity.search();
                    }
                }
                break;
            }

            case 6: { // Queue list
                ItemClickHandler queueAdapter = (ItemClickHandler) target;
                if (queueAdapter != null) {
                    int position = ((QueueHolder) holder).getPosition();
                    if (position != -1) {
                        MainActivity activity = queueAdapter.activity;
                        activity.searchInput.setText(((ExerciseItem) activity.genreItems.get(position)).exerciseText);
                        activity.search();
                    }
                }
                break;
            }

            default: { // Wraps another click listener
                // Here target must be a View.OnClickListener and holder an ActionHandler,
                // otherwise these casts throw.
                View.OnClickListener delegate = (View.OnClickListener) target;
                delegate.onClick(view); // Forward to original target
                // handle(1) runs only after the delegate returns normally; an exception from the
                // delegate skips it.
                ActionHandler genericHolder = (ActionHandler) holder;
                genericHolder.handle(1);
                break;
            }
        }
    }
}
