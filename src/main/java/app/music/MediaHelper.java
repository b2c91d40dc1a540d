/*
 * Static helpers that each wrap a single platform call for audio focus, notification channels,
 * broadcast receivers or job constraints, leaving callers to build, register and use the results.
 * Several need newer API levels: NotificationChannel needs API 26 and
 * Context.RECEIVER_NOT_EXPORTED needs API 33. No version check is made here, so callers must reach
 * these only on such devices.
 */
package app.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;

import solsazo.videodownloader.musicdownloader.music.MusicGallery;

public abstract class MediaHelper {

    public static AudioFocusRequest.Builder disablePauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(false);
    }

    /**
     * The channel is only constructed; it takes effect once passed to
     * NotificationManager.createNotificationChannel, and its id must match the one setChannelId
     * writes.
     */
    public static NotificationChannel createServiceChannel() {
        NotificationChannel service = new NotificationChannel(
            "MusicServiceChannel",
            "Music Service Channel",
            NotificationManager.IMPORTANCE_LOW
        );
        return service;
    }

    public static void setChannelId(Notification.Builder builder) {
        builder.setChannelId("MusicServiceChannel");
    }

    /**
     * With a null receiver nothing is registered: the call just returns the current sticky
     * broadcast matching the filter, or null if there is none.
     */
    public static Intent registerReceiver(Context context, IntentFilter intentFilter) {
        return context.registerReceiver(null, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean flag) {
        builder.setRequiresBatteryNotLow(flag);
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean flag) {
        builder.setRequiresStorageNotLow(flag);
    }

    public static void registerGalleryReceiver(MusicGallery gallery, MusicReceiver receiver, IntentFilter intentFilter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        gallery.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static NotificationChannel createChannel(String name) {
        // Uses the id "channel1", separate from the service channel, with the importance given as
        // the raw value 2.
        return new NotificationChannel("channel1", name, 2);
    }
}
