/*
 * Holds a package name and a notification and delivers them to a side-channel binder as one
 * one-way transaction. sendTo writes the interface token, the package, a fixed id of 1, a null
 * tag, then a presence flag followed by the notification. toString reports the same fixed id and
 * tag.
 */
package app.notify;

import android.app.Notification;
import android.os.Parcel;
import android.os.RemoteException;

import sidechannel.INotificationSideChannel;
import sidechannel.NotificationSideChannelProxy;
import text.Strings;

public final class NotifyTask {
    public final Notification notification;
    public final String packageName;

    public NotifyTask(String str, Notification notification) {
        this.packageName = str;
        this.notification = notification;
    }

    /**
     * The parameter is cast to NotificationSideChannelProxy, so any other INotificationSideChannel
     * implementation fails with ClassCastException.
     */
    public final void sendTo(INotificationSideChannel iNotificationSideChannel) throws RemoteException {
        String str = this.packageName;
        NotificationSideChannelProxy notificationSideChannelProxy = (NotificationSideChannelProxy) iNotificationSideChannel;
        // The parcel comes from the shared pool, and the finally block returns it even when
        // transact throws RemoteException.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(INotificationSideChannel.DESCRIPTOR);
            parcel.writeString(str);
            // The fixed id 1 matches the id NotificationManagerCompat uses when posting and
            // cancelling.
            parcel.writeInt(1);
            parcel.writeString(null);
            Notification notification = this.notification;
            // The 1/0 flag tells the receiver whether notification bytes follow, so a null
            // notification is sent as just the flag.
            if (notification != null) {
                parcel.writeInt(1);
                notification.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            // one-way transaction, no reply parcel
            notificationSideChannelProxy.remote.transact(1, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final String toString() {
        // The id and tag are written as constants because sendTo always sends 1 and null.
        return Strings.concatString(new StringBuilder("NotifyTask[packageName:"), this.packageName, ", id:1, tag:null]");
    }
}
