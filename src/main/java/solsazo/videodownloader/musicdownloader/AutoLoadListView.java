package solsazo.videodownloader.musicdownloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import app.ui.callbacks.Refresher;

/**
 * ListView that asks its load listener for more rows when a scroll stops with the last row in
 * view; the listener calls onLoadComplete() when its load has ended.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    public Refresher loadListener;
    public boolean loading = false;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(Refresher listener) {
        loadListener = listener;
    }

    public void onLoadComplete() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !loading && loadListener != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            loadListener.refresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
