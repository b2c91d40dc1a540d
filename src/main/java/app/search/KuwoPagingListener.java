/*
 * Pages the Kuwo list. A swipe resets to page 0 and reruns the search, while reaching the end
 * advances page and fetches it with the same headers search sends, appending through
 * SearchCallback.
 */
package app.search;

import android.webkit.WebSettings;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.callbacks.Refresher;

import request.HttpRequest;

public final class KuwoPagingListener implements SwipeRefreshLayout.OnRefreshListener, Refresher {
    public final KuwoSearchFragment fragment;
    public KuwoPagingListener(KuwoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 0;
        fragment.search(fragment.query);
    }
    @Override
    public void refresh() {
        // The page is incremented before the request; SearchCallback.onFailure decrements it, so a
        // failed page is asked for again next time.
        fragment.page++;
        String url = KuwoSearchFragment.buildSearchUrl(fragment.page, fragment.query);
        HttpRequest request = new HttpRequest(7, false);
        request.url = url;
        request.addHeader("Referer", "http://www.kuwo.cn/");
        request.addHeader("User-Agent", WebSettings.getDefaultUserAgent(fragment.getActivity()));
        request.build().enqueue(new SearchCallback(fragment, false, 0));
    }
}
