package app.search;

import android.webkit.WebSettings;

import app.ui.callbacks.Refresher;

import request.HttpRequest;

public final class KuwoPagingListener implements A0.j_2, Refresher {
    public final KuwoSearchFragment fragment;
    public KuwoPagingListener(KuwoSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void i() {
        fragment.page = 0;
        fragment.search(fragment.query);
    }
    @Override
    public void refresh() {
        fragment.page++;
        String url = KuwoSearchFragment.buildSearchUrl(fragment.page, fragment.query);
        HttpRequest request = new HttpRequest(7, false);
        request.url = url;
        request.addHeader("Referer", "http://www.kuwo.cn/");
        request.addHeader("User-Agent", WebSettings.getDefaultUserAgent(fragment.d()));
        request.build().enqueue(new SearchCallback(fragment, false, 0));
    }
}
