/*
 * Shows songs scraped from a web song page for a query in a swipe-refresh list. onCreate puts the
 * section number in the view model only when arguments exist. onCreateView wires the list, adapter
 * and listeners and observes the view model. loadSong fetches the page into CallbackFactory kind
 * 0, which parses the HTML rows and replaces the adapter's list.
 */
package app.search;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.SongAdapter;

import app.ui.callbacks.SectionViewModel;

import request.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import solsazo.videodownloader.musicdownloader.AutoLoadListView;
import solsazo.videodownloader.musicdownloader.R;

public class SongListFragment2 extends Fragment {
    public String query;
    public SwipeRefreshLayout swipeRefresh;
    public SongAdapter adapter;
    public AutoLoadListView listView;
    public boolean resumed = false;
    public SectionViewModel viewModel;

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
    }
 
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SectionViewModel.class);
        BaseBundle args = getArguments();
        if (args != null) {
            int index = args.getInt("section_number");
            viewModel.liveData.setValue(index);
        }
    }

@Override
public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_song, container, false);

    // Inisialisasi SwipeRefresh & list view
    swipeRefresh = root.findViewById(R.id.swipeRefresh);
    listView = root.findViewById(R.id.list_item_track);

    // Inisialisasi adapter
    adapter = new SongAdapter(2);
    adapter.items = new ArrayList<>();
    adapter.activity = getActivity();
    listView.setAdapter(adapter);
// Setup swipe refresh
    swipeRefresh.setOnRefreshListener(new SongListPagingListener(this));
   // Setup listener klik item
    listView.setOnItemClickListener(new SongClickListener(0, this));

    // Listener untuk AutoLoadListView (load more)
    listView.setOnLoadListener(new SongListPagingListener(this));
// Observed with the view lifecycle owner, so the observer stops when the view is destroyed even
// while the fragment lives on.
viewModel.mediatorLiveData.observe(getViewLifecycleOwner(), new SectionObserver());
    return root;
}

// Metode untuk memuat lagu berdasarkan query
public final void loadSong(String query) {
    swipeRefresh.setRefreshing(true);

    // The query is placed in the URL path as given; this method does not write the query field.
    String url = "https://rilds.com/song/215534564-" + query + "/";
    HashMap<String, String> headers = new HashMap<>();
    // A fixed desktop browser User-Agent is sent, and assigning headers replaces any map the
    // request held.
    headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 Chrome/90.0 Safari/537.36");
HttpRequest request = new HttpRequest(7, false);
    request.url = url;
    request.headers = headers;
    // Kind 0 makes the callback treat this fragment as a SongListFragment2 and stop the spinner
    // set above.
    request.build().enqueue(new CallbackFactory(0, this));
}
}
