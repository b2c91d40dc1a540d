/*
 * Holds only a MainActivity; ListsUpdateTask sets it as the click owner of the popular-single and
 * current-playlist rows.
 */
package app.ui.callbacks;

import solsazo.videodownloader.musicdownloader.MainActivity;

public final class RecyclerItemHandler {
    public final MainActivity activity;

    public RecyclerItemHandler(MainActivity activity) {
        this.activity = activity;
    }
}
