/*
 * Shows one app notification, always under tag null and id 1. It uses one of two paths, chosen by
 * a boolean in the notification's extras. Normally it posts straight to the system
 * NotificationManager. When the extras ask for the side channel, it wraps the notification in a
 * NotifyTask, hands it to the handler of one static SideChannelManager, and cancels any copy
 * already posted directly. sideChannelLock guards the lazy creation of that shared manager.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationManagerCompat {
    public static String enabledListenersSetting;
    public static SideChannelManager sideChannelManager;
    public final Context context;
    public final NotificationManager notificationManager;
    public static final Object enabledLock = new Object();
    public static HashSet enabledPackages = new HashSet();
    public static final Object sideChannelLock = new Object();

    public NotificationManagerCompat(Context context) {
        this.context = context;
        // "notification" is the value of Context.NOTIFICATION_SERVICE, so the cast to
        // NotificationManager holds.
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public final void postNotification(Notification notification) {
        String packageName = this.context.getPackageName();
        // getBoolean returns false when the key is absent, so only an explicit true selects the
        // side channel; a null extras bundle goes straight to the direct post.
        if (notification.extras != null && notification.extras.getBoolean("android.support.useSideChannel")) {
            NotifyTask notifyTask = new NotifyTask(packageName, notification);
            // Creation and use share one lock, so threads posting at the same time end up with a
            // single manager.
            synchronized (sideChannelLock) {
                if (sideChannelManager == null) {
                    // The application context outlives the caller's context and is held by the
                    // static manager.
                    sideChannelManager = new SideChannelManager(this.context.getApplicationContext());
                }
                // The message carries what = 0 and the task as its obj.
                sideChannelManager.handler.obtainMessage(0, notifyTask).sendToTarget();
            }
            // Cancelling the same null tag and id 1 removes any copy of this notification that an
            // earlier direct post left showing.
            this.notificationManager.cancel(null, 1);
        } else {
            // Reusing tag null and id 1 makes each new direct post replace the previous one.
            this.notificationManager.notify(null, 1, notification);
        }
    }
}
