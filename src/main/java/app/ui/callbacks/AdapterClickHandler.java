/*
 * Holds only a MainActivity; ListsUpdateTask sets it as the click owner of the album,
 * popular-artist and top-artist rows.
 */
package app.ui.callbacks;

import solsazo.videodownloader.musicdownloader.MainActivity;

public final class AdapterClickHandler {
    public final MainActivity activity;

    public AdapterClickHandler(MainActivity activity) {
        this.activity = activity;
    }
}
