/*
 * Shows Amoy search results in a swipe-refresh list that loads more rows at its end. onCreate puts
 * the section number in the view model's liveData, and onCreateView observes its mediatorLiveData.
 * search fetches the first page into SearchCallback with refresh set. The paging listener and the
 * callback read and write the query, nextPageToken and view fields directly.
 */
package app.search;

import android.net.Uri;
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

import solsazo.videodownloader.musicdownloader.AutoLoadListView;
import solsazo.videodownloader.musicdownloader.R;

public class AmoySearchFragment extends Fragment {
    public boolean resumed = false;

    public String query = "";
    public String nextPageToken = "";

    public AutoLoadListView listView;
    public SongAdapter adapter;
    public SwipeRefreshLayout swipeRefresh; 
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
        // Without arguments the section defaults to 1.
        int index = args != null ? args.getInt("section_number") : 1;
        viewModel.liveData.setValue(index);
    }

    @Override
public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_song, container, false);

    swipeRefresh = root.findViewById(R.id.swipeRefresh);
    // Separate listener instances serve swipe and load-more; each holds nothing but this fragment.
    swipeRefresh.setOnRefreshListener(new AmoyPagingListener(this));

    listView = root.findViewById(R.id.list_item_track);

    adapter = new SongAdapter(1);
    adapter.items = new ArrayList<>();
    adapter.activity = requireActivity();
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new SongClickListener(2, this));

    listView.setOnLoadListener(new AmoyPagingListener(this));
    viewModel.mediatorLiveData.observe(getViewLifecycleOwner(), new SectionObserver());
    return root;
}
     /**
      * Clearing the token first makes the first request carry an empty pageToken. If the response
      * holds no pageIndex, the token stays empty, so paging stops. The query argument is not
      * stored; next-page requests read the query field.
      */
     public final void search(String query) {
        swipeRefresh.setRefreshing(true);
        nextPageToken = ""; 
        String queryEncoded = Uri.encode(query);
  
        String url = "http://backend.amoyshare.com:8081/web/free-mp3-finder/query?q=" + queryEncoded + "&type=4shared&pageToken=" + nextPageToken;
        HttpRequest request = new HttpRequest(7, false);
        request.url = url;
        request.build().enqueue(new SearchCallback(this, true,1));   
    }
}
