/*
 * Serves the Amoy list as both swipe listener and end-of-list listener. A swipe reruns the search
 * for the stored query, and reaching the end asks for the next page with the token that the last
 * response left in the fragment.
 */
package app.search;

import android.net.Uri;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.callbacks.Refresher;

import request.HttpRequest;

public final class AmoyPagingListener implements SwipeRefreshLayout.OnRefreshListener, Refresher {
    public final AmoySearchFragment fragment;

    public AmoyPagingListener(AmoySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.search(fragment.query);
    }

    @Override
    public void refresh() {
        // A null or empty token means the backend gave no further page, so only the loading footer
        // is closed.
        if (fragment.nextPageToken != null && !fragment.nextPageToken.isEmpty()) {
            String queryEncoded = Uri.encode(fragment.query);
            String url = "http://backend.amoyshare.com:8081/web/free-mp3-finder/query?q=" + queryEncoded + "&type=4shared&pageToken=" + fragment.nextPageToken;
            HttpRequest request = new HttpRequest(7, false);
            request.url = url;
            request.build().enqueue(new SearchCallback(fragment, false,1));
        } else {
            fragment.listView.onLoadComplete();
        }
    }
}
