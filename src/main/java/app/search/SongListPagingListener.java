package app.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.callbacks.Refresher;

/**
 * Pull-to-refresh reloads the song page for the current query; the page holds every result, so
 * the list's end has nothing more to load.
 */
public final class SongListPagingListener implements SwipeRefreshLayout.OnRefreshListener, Refresher {
    public final SongListFragment2 fragment;

    public SongListPagingListener(SongListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadSong(fragment.query);
    }

    @Override
    public void refresh() {
        fragment.listView.onLoadComplete();
    }
}
