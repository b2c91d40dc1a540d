/*
 * Holds only a MainActivity; ListsUpdateTask sets it as the click owner of the genre and recently
 * played rows.
 */
package app.ui.callbacks;

import solsazo.videodownloader.musicdownloader.MainActivity;

public final class ItemClickHandler {
    public final MainActivity activity;

    public ItemClickHandler(MainActivity activity) {
        this.activity = activity;
    }
}
