/*
 * Handles clicks on the streaming dialog's controls, with one instance per control and the
 * behaviour chosen by the action code given at construction: 0 downloads the current song, 1
 * closes the dialog, 2 toggles play and pause, 3 and 4 go to the next or previous song, and any
 * other code opens the saved file in an external app. It keeps no state of its own and works
 * directly on StreamingDialog's public fields, so the dialog's views and player must exist before
 * a click arrives.
 */
package app.streaming;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import request.HttpRequest;

import model.Song;

import app.search.DownloadCallback;

import storage.AppStorage;

import solsazo.videodownloader.musicdownloader.R;

public final class StreamingControlListener implements View.OnClickListener {
    public final int action;
    public final StreamingDialog dialog;

    public StreamingControlListener(StreamingDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                Song song = dialog.song;
                if (song != null && !TextUtils.isEmpty(song.getUrl())) {
                    dialog.downloadButton.setVisibility(View.GONE);
                    dialog.spinner.setVisibility(View.VISIBLE);
                    // The close action reads this flag to decide whether to tell the user the
                    // download goes on.
                    dialog.downloading = true;

                    // The name is the title alone, or "title - artist" when an artist is present,
                    // e.g. title Song and artist Band give Song - Band.mp3.
                    String fileName = TextUtils.isEmpty(dialog.song.artist)
                            ? dialog.song.getTitle()
                            : dialog.song.getTitle() + " - " + dialog.song.artist;
                    // A name already ending in .mp3, .m4a or .flac keeps its extension; any other
                    // name gets .mp3 appended.
                    if (!fileName.endsWith(".mp3") && !fileName.endsWith(".m4a") && !fileName.endsWith(".flac")) {
                        fileName += ".mp3";
                    }

                    HttpRequest request = new HttpRequest(7, false);
                    request.url = song.getUrl();
                    request.addHeader("User-Agent", WebSettings.getDefaultUserAgent(dialog.getActivity()));
                    request.build().enqueue(new DownloadCallback(dialog, AppStorage.get(), fileName, 1));
                } else {
                    Toast.makeText(dialog.getActivity(), "Invalid song or URL", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                dialog.progressHandler.removeCallbacks(dialog.progressUpdater);
                dialog.isActive = false;
                // Nothing here cancels the enqueued download; the toast only tells the user it
                // continues.
                if (dialog.downloading) {
                    Toast.makeText(dialog.getActivity(), "Downloading in background...", Toast.LENGTH_LONG).show();
                }
                dialog.dismiss();
                break;
            case 2:
                if (dialog.player != null) {
                    if (dialog.player.isPlaying()) {
                        dialog.player.pause();
                        dialog.playPauseImage.setImageResource(2131689476);
                    } else {
                        // Resuming posts the progress updater again; pausing leaves it in place.
                        dialog.player.start();
                        dialog.playPauseImage.setImageResource(2131689475);
                        dialog.progressHandler.post(dialog.progressUpdater);
                    }
                }
                break;
            case 3:
                dialog.playNextSong();
                break;
            case 4:
                if (dialog.songs != null && !dialog.songs.isEmpty()) {
                    // Steps back with wrap-around; adding the size before the modulo keeps the
                    // index non-negative, e.g. index 0 in a list of 5 gives (0 - 1 + 5) % 5 = 4.
                    dialog.currentIndex = (dialog.currentIndex - 1 + dialog.songs.size()) % dialog.songs.size();
                    Song prevSong = (Song) dialog.songs.get(dialog.currentIndex);
                    dialog.updateSongInfo(prevSong);
                    dialog.playSong(prevSong);
                }
                break;
            default:
                File musicFile = dialog.musicFile;
                // Opening needs a file already saved to musicFile; otherwise only a toast is
                // shown.
                if (musicFile == null || !musicFile.exists()) {
                    Toast.makeText(dialog.getActivity(), "MP3 file doesn't exist", Toast.LENGTH_LONG).show();
                    break;
                } else {
                    FragmentActivity activity = dialog.requireActivity();
                    File file = dialog.musicFile;
                    // The file is handed out as a FileProvider content URI under this authority,
                    // not as a raw file path.
                    Uri uri = FileProvider.getUriForFile(activity, "solsazo.videodownloader.musicdownloader.provider", file);
                    Intent intent = new Intent("android.intent.action.VIEW")
                        .setDataAndType(uri, "audio/mpeg")
                        .addFlags(1);
                    // A null result means no installed app handles audio/mpeg, so the no-app
                    // message is shown instead of starting the intent.
                    if (intent.resolveActivity(dialog.requireActivity().getPackageManager()) != null) {
                        // Local playback is paused first so the dialog and the external app do not
                        // both play.
                        if (dialog.player != null && dialog.player.isPlaying()) {
                            dialog.player.pause();
                            dialog.playPauseImage.setImageResource(2131689476);
                        }
                        dialog.startActivity(intent);
                    } else {
                        Toast.makeText(dialog.getActivity(), R.string.no_app_to_open, Toast.LENGTH_LONG).show();
                    }
                    break;
                }
        }
    }
}
