package app.ui.callbacks;

import X.c_2;
import solsazo.videodownloader.musicdownloader.MainActivity;

/**
 * Only b() does anything, hiding the keyboard for the search field; a(), c() and d() do nothing.
 */
public final class KeyboardHidingCallback implements c_2 {
    public final MainActivity activity;

    public KeyboardHidingCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        MainActivity mainActivity = activity;
        mainActivity.hideKeyboard(mainActivity.searchInput);
    }

    @Override
    public final void c(float value) {
    }

    @Override
    public final void d() {
    }
}
