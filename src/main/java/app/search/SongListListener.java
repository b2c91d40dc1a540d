/*
 * Turns list gestures into network requests for a SongListFragment. onRefresh repeats the search
 * for the fragment's current query through searchSongs. refresh asks a different search endpoint
 * for more results, building the URL from the encoded query and the adapter's page value, and
 * sends the response to a CallbackFactory bound to the fragment.
 */
package app.search;

import text.Strings;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;
import request.HttpRequest;
import app.ui.callbacks.Refresher;

import android.util.Log;
import android.webkit.WebSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class SongListListener implements OnRefreshListener, Refresher {
    public final SongListFragment fragment;

    public SongListListener(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        SongListFragment songListFragment = fragment;
        try {
            songListFragment.searchSongs(songListFragment.query);
        } catch (UnsupportedEncodingException e) {
            // searchSongs declares a checked exception that this listener method cannot throw, so
            // it is wrapped unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void refresh() {
        SongListFragment songListFragment = this.fragment;
        Log.d("Engine5", "Loading more songs for query: " + songListFragment.query);
        HttpRequest httpRequest = new HttpRequest(7, false);
        // The one-argument URLEncoder.encode uses the platform default charset, unlike the
        // explicit UTF-8 in searchSongs; the page comes from the adapter, so it reflects what has
        // been loaded so far.
        httpRequest.url = Strings.concatInt(new StringBuilder("http://search.kuwo.cn/r.s?client=kt&all=").append(URLEncoder.encode(songListFragment.query)).append("&pn="), songListFragment.adapter.page, "&rn=100");
        httpRequest.header("user-agent", WebSettings.getDefaultUserAgent(songListFragment.getActivity()));
        httpRequest.header("Referer", "https://www.kuwo.cn/");
        // Unlike searchSongs, this path does not start the refresh spinner.
        httpRequest.build().enqueue(new CallbackFactory(1, songListFragment));
    }
}
