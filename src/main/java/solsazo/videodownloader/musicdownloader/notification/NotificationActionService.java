package solsazo.videodownloader.musicdownloader.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the gallery notification's previous, play and next actions and passes their
 * "action_name" on as the "TRACKS_TRACKS" broadcast that MusicGallery's receiver handles.
 */
public class NotificationActionService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent("TRACKS_TRACKS").putExtra("action_name", intent.getStringExtra("action_name")));
    }
}
