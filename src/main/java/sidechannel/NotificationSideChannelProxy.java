package sidechannel;

import android.os.IBinder;

/**
 * Client side of a bound side-channel service; NotifyTask transacts on remote.
 */
public final class NotificationSideChannelProxy implements INotificationSideChannel {
    public final IBinder remote;

    public NotificationSideChannelProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
