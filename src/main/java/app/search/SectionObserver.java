package app.search;

import androidx.lifecycle.Observer;

/**
 * Observes a search page's section label; the search layouts have no view that shows it.
 */
public final class SectionObserver implements Observer<Object> {
    @Override
    public void onChanged(Object label) {
    }
}
