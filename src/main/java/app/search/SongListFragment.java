/*
 * A fragment that shows song search results in a swipe-to-refresh list. onCreateView inflates the
 * layout and connects the refresh layout, the list, its listeners and a SongAdapter. searchSongs
 * sends a search request with a browser user agent and Referer, and its result goes to
 * SearchResponseHandler in mode 0. searchSongs uses refreshLayout and adapter, so it needs
 * onCreateView to have run first. The query field is read by SongListListener for both refresh
 * paths.
 */
package app.search;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import text.Strings;
import request.HttpRequest;
import androidx.lifecycle.ViewModelProvider;
import app.ui.callbacks.SectionViewModel;
import adapter.SongAdapter;
import solsazo.videodownloader.musicdownloader.AutoLoadListView;
import solsazo.videodownloader.musicdownloader.R;

public class SongListFragment extends Fragment {
    public SongAdapter adapter;
    public AutoLoadListView listView;
    /**
     * Starts empty, so a refresh before any query is set searches with an empty key.
     */
    public String query = "";
    public SwipeRefreshLayout refreshLayout;
    public boolean loaded = false;

    public final void searchSongs(String str) throws UnsupportedEncodingException {
        // The spinner is turned on here, and SearchResponseHandler turns it off in both onSuccess
        // and onFailure.
        this.refreshLayout.setRefreshing(true);
        Log.d("Engine5", "Fetching list for query: " + str);
        // The query is form-encoded, so "a b" becomes "a+b".
        String encode = URLEncoder.encode(str, "UTF-8");
        HttpRequest httpRequest = new HttpRequest(7, false);
        httpRequest.url = Strings.concat("https://www.kuwo.cn/api/www/search/searchMusicBykeyWord?key=", encode, "&pn=1&rn=100&httpsStatus=1");
        httpRequest.header("user-agent", WebSettings.getDefaultUserAgent(getActivity()));
        httpRequest.header("Referer", "https://www.kuwo.cn/");
        // The handler keeps the raw query only so it can log it when the result is empty.
        httpRequest.build().enqueue(new SearchResponseHandler(this, str));
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.loaded = true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SectionViewModel sectionViewModel = new ViewModelProvider(this).get(SectionViewModel.class);
        BaseBundle args = getArguments();
        // Without arguments the section is 1; with arguments but no "section_number" key, getInt
        // gives 0.
        sectionViewModel.liveData.setValue(args != null ? args.getInt("section_number") : 1);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_container);
        this.refreshLayout = swipeRefreshLayout;
        // SongListListener serves as both the swipe listener and the list's load listener, each as
        // its own instance bound to this fragment.
        swipeRefreshLayout.setOnRefreshListener(new SongListListener(this));
        AutoLoadListView autoLoadListView = (AutoLoadListView) inflate.findViewById(R.id.listView);
        this.listView = autoLoadListView;
        autoLoadListView.setOnItemClickListener(new SongClickListener(3, this));
        this.listView.setOnLoadListener(new SongListListener(this));
        // The adapter is created here, before any response can arrive, because both the handler
        // and the load-more URL read it.
        SongAdapter songAdapter = new SongAdapter(getActivity());
        this.adapter = songAdapter;
        this.listView.setAdapter(songAdapter);
        return inflate;
    }
}
