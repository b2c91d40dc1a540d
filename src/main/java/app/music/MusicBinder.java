/*
 * Binder holding a MusicService, so a client bound in the same process can reach the service
 * object.
 */
package app.music;

import android.os.Binder;

import solsazo.videodownloader.musicdownloader.music.MusicService;

public final class MusicBinder extends Binder {

    public final MusicService service;

    public MusicBinder(MusicService service) {
        this.service = service;
    }
}
