package sidechannel;

import android.os.IInterface;

/**
 * Binder interface of a notification side-channel service; transaction 1 (one-way) posts a
 * notification.
 */
public interface INotificationSideChannel extends IInterface {
    String DESCRIPTOR = "android.support.v4.app.INotificationSideChannel";
}
