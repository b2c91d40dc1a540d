/*
 * Drawer listener tied to a MainActivity that dismisses the soft keyboard once the drawer has
 * fully opened.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import solsazo.videodownloader.musicdownloader.MainActivity;

/**
 * Only onDrawerOpened does anything, hiding the keyboard for the search field; the others do nothing.
 */
public final class KeyboardHidingCallback implements DrawerLayout.DrawerListener {
    /**
     * Read on every open, so hideKeyboard acts on whichever searchInput the activity holds at that
     * moment.
     */
    public final MainActivity activity;

    public KeyboardHidingCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        MainActivity mainActivity = activity;
        mainActivity.hideKeyboard(mainActivity.searchInput);
    }

    @Override
    public final void onDrawerSlide(View drawerView, float value) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
