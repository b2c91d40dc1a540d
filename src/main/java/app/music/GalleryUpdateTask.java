/*
 * Refreshes the music gallery's song list in two phases. Mode 0 scans the music directory for mp3
 * files, stores them in reversed order in the gallery, then posts a mode 1 task to the UI thread.
 * Mode 1 rebuilds the visible list from songFiles and closes the loading dialog. The phases share
 * state only through the gallery's songFiles, songNames, songList and loadingDialog fields, so
 * mode 1 relies on a mode 0 run having filled songFiles.
 */
package app.music;

import android.app.Dialog;

import java.io.File;
import java.util.Collections;

import storage.AppStorage;
import solsazo.videodownloader.musicdownloader.music.MusicGallery;

public final class GalleryUpdateTask  implements Runnable {
    public final int mode;

    public final MusicGallery gallery;

    public GalleryUpdateTask(MusicGallery gallery, int mode) {
        this.mode = mode;
        this.gallery = gallery;
    }

    @Override
    public final void run() {
        MusicGallery gallery = this.gallery;

        switch (mode) {
            case 0: int i = MusicGallery.DEFAULT_INDEX;
                File mainDirectory = new File(AppStorage.getMusicDirectoryPath());

                gallery.songFiles = MusicGallery.findMp3Files(mainDirectory);
                // Reversing flips whatever order findMp3Files returned, and the list shows the
                // files in this reversed order.
                Collections.reverse(gallery.songFiles);

                // View changes must happen on the UI thread, so the second phase is posted there
                // rather than run inline.
                gallery.runOnUiThread(new GalleryUpdateTask(gallery, 1));
                break;
            default:
                // 0 is View.VISIBLE and 8 is View.GONE: an empty result shows the view found by id
                // and hides songList, and the other branch does the reverse; when empty, songNames
                // keeps its previous array.
                if (gallery.songFiles.isEmpty()) {
                    gallery.findViewById(2131361993).setVisibility(0);
                    gallery.songList.setVisibility(8);
                } else {
                    gallery.findViewById(2131361993).setVisibility(8);
                    gallery.songList.setVisibility(0);

                    gallery.songNames = new String[gallery.songFiles.size()];

                    for (int index = 0; index < gallery.songFiles.size(); ++index) {
                        // replace removes every ".mp3" in the name, not only the suffix:
                        // "Song.mp3" becomes "Song", and "a.mp3b.mp3" becomes "ab".
                        gallery.songNames[index] = ((File) gallery.songFiles.get(index)).getName().replace(".mp3", "");
                    }

                    // The adapter reads songNames, so the array must be filled before the adapter
                    // is set.
                    gallery.songList.setAdapter(new FileNameAdapter(gallery));

                }

                Dialog loadingDialog = gallery.loadingDialog;
                // The reference is cleared after dismissing so a later run does not dismiss the
                // same dialog again; a dialog that is not showing keeps its reference.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    gallery.loadingDialog = null;
                    return;
                } else {
                    return;
                }
        }


    }
}
