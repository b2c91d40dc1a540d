/*
 * Handles keyboard actions on MainActivity's search field: the search action runs a search and
 * swaps the home container for the results container.
 */
package app.ui.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import solsazo.videodownloader.musicdownloader.MainActivity;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public EditorActionHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true, consuming the event, after a search and also whenever the field is empty, even
     * for non-search actions. Only a non-search action typed with text returns false.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        MainActivity mainActivity = activity;
        if (!mainActivity.searchInput.getText().toString().isEmpty()) {
            // Only the search action (IME_ACTION_SEARCH) starts a search.
            if (i != 3) {
                return false;
            }
            try {
                // An UnsupportedEncodingException is rethrown unchecked, so the keyboard and
                // visibility changes below do not run.
                mainActivity.search(mainActivity.searchInput.getText().toString());
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            mainActivity.hideKeyboard(mainActivity.searchInput);
            // 0 is VISIBLE and 8 is GONE.
            mainActivity.resultsContainer.setVisibility(0);
            mainActivity.homeContainer.setVisibility(8);
        }
        return true;
    }
}
