/*
 * Click listener for MainActivity's navigation controls. Mode 0 opens a new MainActivity, mode 1
 * opens HomeActivity, and any other mode empties the search field after hiding the keyboard.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;

import solsazo.videodownloader.musicdownloader.HomeActivity;
import solsazo.videodownloader.musicdownloader.MainActivity;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Chooses the action on every click; values other than 0 and 1 clear the search field instead
     * of navigating.
     */
    public final int mode;
    public final MainActivity activity;

    public NavigationClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity;
        Intent intent;
        switch (mode) {
            case 0 -> {
                mainActivity = activity;
                intent = new Intent(mainActivity, MainActivity.class);
            }
            case 1 -> {
                mainActivity = activity;
                intent = new Intent(mainActivity, HomeActivity.class);
            }
            default -> {
                // Clears the search field.
                MainActivity owner = activity;
                owner.hideKeyboard(owner.searchInput);
                owner.searchInput.setText("");
                return;
            }
        }
        // Only modes 0 and 1 reach this line, because the default branch returns early.
        mainActivity.startActivity(intent);
    }
}
