/*
 * Applies search responses to the two search fragments: kind 0 means KuwoSearchFragment and any
 * other kind means AmoySearchFragment, while refresh tells a first-page search from a load-more.
 * parseResponse turns the body into songs and, as side effects, fills the Kuwo results list or
 * stores the Amoy next page token. onSuccess and onFailure then update the fragment's adapter,
 * swipe spinner and loading footer. A refresh replaces the list, while a load-more appends to it.
 */
package app.search;

import http.HttpResponse;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import model.Song;

import storage.AppStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callback.ResultCallback;

import solsazo.videodownloader.musicdownloader.R;

public final class SearchCallback extends ResultCallback {

    /**
     * The fragment is cast to the type for kind in every method, so a mismatched pair fails at the
     * first cast.
     */
    public final Fragment fragment;
    public final boolean refresh;
    public final int kind;
    

    public SearchCallback(Fragment fragment, boolean refresh,int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.refresh = refresh;
    }
 
    @Override
    public final void onSuccess(Object object) {
        switch (this.kind) {
            case 0: {
                List<Song> newSongs = (List<Song>) object;

                // A refresh clears the old rows and scrolls to the top before the new ones are
                // added; a load-more only closes the footer.
                if (refresh) {
                    KuwoSearchFragment ksf = (KuwoSearchFragment) fragment;
                    ksf.swipeRefresh.setRefreshing(false);
                    ksf.adapter.items.clear();
                    ksf.adapter.notifyDataSetChanged();
                    ksf.listView.smoothScrollToPosition(0);
                } else {
                    KuwoSearchFragment ksf = (KuwoSearchFragment) fragment;
                    ksf.listView.onLoadComplete();
                }
                KuwoSearchFragment ksf = (KuwoSearchFragment) fragment;
                // Both paths append, which on a refresh fills the freshly cleared list.
                ksf.adapter.items.addAll(newSongs);
                ksf.adapter.notifyDataSetChanged();
                break;
            }
            default: {
                List<Song> songs = (List<Song>) object;

                if (refresh) {
                    AmoySearchFragment asf = (AmoySearchFragment) fragment;
                    asf.swipeRefresh.setRefreshing(false);
                    asf.adapter.items.clear();
                    asf.adapter.notifyDataSetChanged();
                    asf.adapter.items.addAll(songs);
                    asf.adapter.notifyDataSetChanged();
                    // Scrolling happens after the new rows are in, unlike the Kuwo branch, which
                    // scrolls the emptied list.
                    asf.listView.smoothScrollToPosition(0);
                } else {
                    AmoySearchFragment asf = (AmoySearchFragment) fragment;
                    asf.adapter.items.addAll(songs);
                    asf.adapter.notifyDataSetChanged();
                    asf.listView.onLoadComplete();
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            case 0: {
                if (refresh) {
                    KuwoSearchFragment ksf = (KuwoSearchFragment) fragment;
                    ksf.swipeRefresh.setRefreshing(false);
                    ksf.adapter.items.clear();
                    ksf.adapter.notifyDataSetChanged();
                } else {
                    KuwoSearchFragment ksf = (KuwoSearchFragment) fragment;
                    ksf.listView.onLoadComplete();
                    // Undoes the increment made before the request, so the next load-more asks for
                    // the same page again.
                    ksf.page--;
                }
                KuwoSearchFragment ksf = (KuwoSearchFragment) fragment;
                // The message is read through the view's resources for logging; the toast is shown
                // only while the fragment is attached.
                String message = ksf.swipeRefresh.getResources().getString(R.string.search_failed);
                Log.e("Engine3", message, exception);
                if (ksf.isAdded()) {
                    Toast.makeText(ksf.getActivity(), R.string.search_failed, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                // Amoy failures print the stack trace and show no toast; a failed refresh leaves
                // an empty list.
                exception.printStackTrace();

                if (refresh) {
                    AmoySearchFragment asf = (AmoySearchFragment) fragment;
                    asf.swipeRefresh.setRefreshing(false);
                    asf.adapter.items.clear();
                    asf.adapter.notifyDataSetChanged();
                } else {
                    AmoySearchFragment asf = (AmoySearchFragment) fragment;
                    asf.listView.onLoadComplete();
                }
                break;
            }
        }
    }

    @Override
    public final Object parseResponse(HttpResponse response) throws JSONException {
        switch (this.kind) {
            case 0 : {
        KuwoSearchFragment ksf = (KuwoSearchFragment) fragment;
        Boolean ref = refresh;
        JSONObject json = new JSONObject(response.body.string());
        JSONArray songList = json.optJSONArray("abslist");

        // Buat daftar baru untuk menyimpan lagu yang kompatibel
        ArrayList<Song> newSongs = new ArrayList<>();

        // Periksa apakah songList adalah null
        if (songList != null) {
            // Loop melalui setiap lagu dalam daftar
            for (int i = 0; i < songList.length(); i++) {
                // Songs flagged as paid, VIP, fee-based or app-only, marked offline, or listing
                // FORMATS as NONE are dropped. A missing ONLINE counts as online because its
                // default is 1.
                JSONObject songObj = songList.getJSONObject(i);

                // Periksa apakah lagu ini kompatibel
                if (songObj.optInt("PAY", 0) == 1 || // Bayar
                    songObj.optInt("VIP", 0) == 1 || // VIP
                    songObj.optInt("isListenFee", 0) == 1 || // Biaya mendengarkan
                    songObj.optInt("app_only", 0) == 1 || // Hanya aplikasi
                    songObj.optInt("ONLINE", 1) == 0 || // Tidak online
                    "NONE".equals(songObj.optString("FORMATS"))) // Format tidak ada
                {
                    continue; // Lewati lagu ini jika tidak kompatibel
                }

                // Buat objek Song dari JSONObject
                Song song = new Song();
                song.title = KuwoSearchFragment.unescapeHtml(songObj.optString("SONGNAME")); // Judul lagu
                song.artist = KuwoSearchFragment.unescapeHtml(songObj.optString("ARTIST")); // Nama artis
                song.musicId = songObj.optString("MUSICRID").replace("MUSIC_", ""); // ID unik musik
                // DURATION is read in seconds and scaled by 1000; a missing value gives NaN, which
                // the long cast turns into 0. Only the text is set, and song.duration is not
                // written here.
                song.durationText = AppStorage.formatDuration((long) (songObj.optDouble("DURATION") * 1000)); // Durasi

                // Tambahkan lagu ke daftar baru
                newSongs.add(song);
            }
        }

        // Jika refresh diminta, kosongkan daftar hasil sebelumnya
        if (ref) {
            // results follows the adapter's rows: it is cleared on a refresh and extended on a
            // load-more, and holds only songs that passed the filter.
            ksf.results.clear();
        }

        // Tambahkan lagu-lagu baru ke daftar hasil
        ksf.results.addAll(newSongs);

        // Kembalikan lagu-lagu baru yang telah difilter
        return newSongs;
            }
            default : {
        JSONObject jsonObject = new JSONObject(response.body.string());
        List<Song> songList = new ArrayList<>();
        // With no data object the list is empty and nextPageToken keeps its value, which search
        // resets to empty.
        if (jsonObject.has("data")) {
            JSONObject data = jsonObject.getJSONObject("data");
            if (data.has("items")) {
                JSONArray items = data.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);

                    Song song = new Song();
                    song.title = item.optString("title");
                    // durationText holds the publish time text here, while duration gets the
                    // parsed length.
                    song.artist = item.optString("creator", ""); // Uploader (optional)
                    song.durationText = item.optString("publishedAt", ""); // Waktu publikasi
                    String durationString = item.optString("duration");
                    int duration = 0;

                    // "4:05" gives 245 and "1:02:03" gives (60+2)*60+3 = 3723. Text with a single
                    // part throws on timeParts[1], is caught, and leaves 0.
                    try {
                        String[] timeParts = durationString.split(":");
                        duration = Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1]);
                        // With "h:mm:ss" that gives minutes: one more step adds the seconds.
                        if (timeParts.length == 3) {
                            duration = duration * 60 + Integer.parseInt(timeParts[2]);
                        }
                    } catch (Exception e) {
                    }
                    song.duration = duration;
                    songList.add(song);
                }
            }

            if (data.has("pageIndex")) {
                JSONObject pageIndex = data.getJSONObject("pageIndex");
                // A missing token yields null and the text "null" is mapped to null too, which
                // makes the paging listener stop asking for pages.
                String nextPageToken = pageIndex.optString("nextPageToken", null);
                if ("null".equals(nextPageToken)) {
                    nextPageToken = null; 
                }
                ((AmoySearchFragment) fragment).nextPageToken = nextPageToken;
            }
        } 
        return songList; // Mengembalikan daftar lagu
            }
        }
    }
}
