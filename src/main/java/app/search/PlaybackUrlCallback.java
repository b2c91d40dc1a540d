/*
 * Receives the response to a playback URL request for one Kuwo song and takes the whole body as
 * the URL. When the body looks like a URL, the song gets it and a StreamingDialog opens with the
 * fragment's current list and the song's position. Either outcome first dismisses the progress
 * dialog.
 */
package app.search;

import model.Song;

import http.HttpResponse;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.streaming.StreamingDialog;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

/**
 * Callback to handle playback URL response
 */
public final class PlaybackUrlCallback extends ResultCallback {
    public final KuwoSearchFragment fragment;  // Reference to the fragment
    public final ProgressDialog progressDialog;
    public final Song song;
    public final int position;

    public PlaybackUrlCallback(KuwoSearchFragment fragment, ProgressDialog progressDialog, Song song, int position) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.song = song;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object object) {
        String playbackUrl = (String) object;
        progressDialog.dismiss();
        // A fragment left before the answer came has no manager for the dialog nor a context for
        // the toast, as in onFailure.
        if (!fragment.isAdded()) return;
        // startsWith("http") accepts both http and https addresses; anything else, such as an
        // error text body, ends in the toast.
        if (!TextUtils.isEmpty(playbackUrl) && playbackUrl.startsWith("http")) {
            song.url = playbackUrl;
            List<Song> songs = new ArrayList<>();
            for (int i = 0; i < fragment.adapter.items.size(); i++) {
                songs.add((Song) fragment.adapter.items.get(i));
            }

            // Position is clamped into the list: with 20 items, a position of 25 opens at 19 and a
            // negative one at 0. An empty adapter gives a one-song list at 0.
            int pos = 0;
            if (songs.isEmpty()) {
                songs.add(song);
            } else {
                pos = Math.max(0, Math.min(position, songs.size() - 1));
            }
            // The dialog gets its own copy of the list.
            StreamingDialog.newInstance(song, new ArrayList<>(songs), pos)
                    .show(fragment.getParentFragmentManager(), "download");
        } else {
            Toast.makeText(fragment.getActivity(), "Couldn't get playable URL", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        progressDialog.dismiss();
        Log.e("Engine3", "Failed to get playback URL", exception);
        if (fragment.isAdded())
            Toast.makeText(fragment.getActivity(), "Failed to get playback URL", Toast.LENGTH_LONG).show();
    }

    @Override
    public final Object parseResponse(HttpResponse response) {
        return response.body.string();
    }
}
