/*
 * Handles clicks in the music gallery, with the mode picking the action: mode 0 opens HomeActivity
 * and finishes the gallery, and any other value shows a MusicFolderDialog.
 */
package app.music;

import android.content.Intent;
import android.view.View;

import app.streaming.MusicFolderDialog;
import solsazo.videodownloader.musicdownloader.HomeActivity;
import solsazo.videodownloader.musicdownloader.music.MusicGallery;

public final class GalleryClickListener implements View.OnClickListener {
    public final int mode;

    public final MusicGallery gallery;

    public GalleryClickListener(MusicGallery gallery, int mode) {
        this.mode = mode;
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View view) {
        MusicGallery gallery = this.gallery;
         switch (mode) {
            case 0: {
                int i = MusicGallery.DEFAULT_INDEX;
                gallery.startActivity(new Intent(gallery, HomeActivity.class));
                // Finishing right after starting HomeActivity removes the gallery from the back
                // stack, so going back from home does not return here.
                gallery.finish();
                break;
            }
            // Any non-zero mode lands here; the dialog is shown through the support fragment
            // manager under the tag "info_dialog".
            default: {
                int i = MusicGallery.DEFAULT_INDEX;
                (new MusicFolderDialog()).show(gallery.getSupportFragmentManager(), "info_dialog");
                break;
            }
        }


    }
}
