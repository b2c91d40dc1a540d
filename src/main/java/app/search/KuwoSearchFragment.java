/*
 * Shows Kuwo search results in a swipe-refresh list that loads more rows at its end. search
 * fetches the current page into SearchCallback kind 0, which parses, filters and appends the songs
 * and also mirrors them into results. KuwoPagingListener either resets page and calls search on a
 * swipe, or advances page and requests it directly. The static helpers build the request URL and
 * clean song text.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.SongAdapter;

import app.ui.callbacks.SectionViewModel;

import model.Song;

import request.HttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;

import solsazo.videodownloader.musicdownloader.AutoLoadListView;

public class KuwoSearchFragment extends Fragment {

    public boolean resumed = false;
    public String query = "";
    public SwipeRefreshLayout swipeRefresh;
    public SongAdapter adapter;
    public AutoLoadListView listView;
    public final ArrayList<Song> results = new ArrayList<>();
    /**
     * Zero-based page index sent as pn; a swipe refresh sets it back to 0.
     */
    public int page = 0;

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          SectionViewModel viewModel = new ViewModelProvider(this).get(SectionViewModel.class);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131558469, container, false);

        swipeRefresh = root.findViewById(2131362246);
        listView = root.findViewById(2131362071);

        adapter = new SongAdapter(0);
        adapter.items = new ArrayList<>();
        adapter.activity = getActivity();
        listView.setAdapter(adapter);
        
        swipeRefresh.setOnRefreshListener(new KuwoPagingListener(this));
        listView.setOnLoadListener(new KuwoPagingListener(this));
        listView.setOnItemClickListener(new SongClickListener(1, this));
        return root;
    }
  
    public static String buildSearchUrl(int page, String query) {
        // Each page asks for 20 rows (rn=20), so page 2 covers results 40 to 59.
        return "http://search.kuwo.cn/r.s?all=" + URLEncoder.encode(query) + "&ft=music&itemset=web_2013&client=kt&pn=" + page + "&rn=20&rformat=json&encoding=utf8";
    }

    public static String unescapeHtml(String html) {
        // &amp; is replaced last, so an escaped entity stays literal: "&amp;quot;" becomes
        // "&quot;", not a quote mark.
        return html.replace("&nbsp;", " ").replace("&apos;", "'").replace("&quot;", "\"").replace("&amp;", "&");
    }

     /**
      * search uses the current page, so a caller wanting the first page must reset page first, as
      * the swipe listener does. The query argument is not stored in query.
      */
     public final void search(String query) {
        swipeRefresh.setRefreshing(true);
        HttpRequest request = new HttpRequest(7, false);
        request.url = buildSearchUrl(page, query);
        request.addHeader("Referer", "http://www.kuwo.cn/");
        request.addHeader("User-Agent", WebSettings.getDefaultUserAgent(getActivity()));
        request.build().enqueue(new SearchCallback(this, true,0));
    }
}
