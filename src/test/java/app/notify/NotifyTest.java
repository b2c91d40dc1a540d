/*
 * Tests NotificationManagerCompat posting a notification either to the local NotificationManager
 * or, when the notification asks for a side channel, to a bound service in an enabled listener's
 * package over a binder. Delivery through the side channel runs on the manager's own handler
 * thread. A second test checks TaskStackBuilder filling in an activity's parent chain from
 * ActivityInfo records registered with the shadow package manager.
 */
package app.notify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.os.*;
import android.provider.Settings;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import sidechannel.INotificationSideChannel;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void postNotificationLocallyOrThroughSideChannel() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        NotificationManagerCompat manager = new NotificationManagerCompat(app);
        Notification n = new Notification.Builder(app, "c").setSmallIcon(1).build();
        manager.postNotification(n);
        // Without the side-channel extra the notification is posted directly, and the shadow finds
        // it under a null tag and id 1.
        assertSame(n, shadowOf(nm).getNotification(null, 1));

        // The service answers the side-channel bind action and shares its package with the enabled
        // notification listener, which makes that package a side-channel target.
        ComponentName service = new ComponentName("l.pkg", "l.pkg.Side");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(SideChannelManager.ACTION_BIND_SIDE_CHANNEL));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "l.pkg/l.pkg.L");
        List<String> got = new ArrayList<>();
        // The binder checks the interface token, then records the transaction code, the parcel's
        // string, int, string and int in that order, and the call flags.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(INotificationSideChannel.DESCRIPTOR);
                got.add(code + " " + data.readString() + " " + data.readInt() + " " + data.readString()
                        + " " + data.readInt() + " " + flags);
                return true;
            }
        });
        n.extras.putBoolean("android.support.useSideChannel", true);
        manager.postNotification(n);
        // Idling alternates between the worker looper and the main looper so that each hop between
        // the two threads in the bind-and-send sequence gets to run.
        Looper worker = NotificationManagerCompat.sideChannelManager.handler.getLooper();
        shadowOf(worker).idle();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(worker).idle();
        assertEquals(List.of("1 " + app.getPackageName() + " 1 null 1 1"), got);
        // A side-channel post leaves the local manager without the notification, and the
        // connection is unbound once the send is done.
        assertNull(shadowOf(nm).getNotification(null, 1));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(NotificationManagerCompat.sideChannelManager));
    }

    @Test
    public void taskStackAddsParentsRootFirst() {
        String p = app.getPackageName() + ".";
        // Registers A as the root, B with parent A and C with parent B, all in this package.
        for (String[] a : new String[][]{{"A", null}, {"B", p + "A"}, {"C", p + "B"}}) {
            ActivityInfo info = new ActivityInfo();
            info.packageName = app.getPackageName();
            info.name = p + a[0];
            info.parentActivityName = a[1];
            shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        }
        TaskStackBuilder builder = new TaskStackBuilder(app);
        // Starting with no intents added throws.
        assertThrows(IllegalStateException.class, builder::startActivities);
        // Adding the parents of C walks up to B and then A, and the started-activity queue yields
        // B first and then A.
        builder.addParentActivities(new ComponentName(app, p + "C"));
        builder.startActivities();
        assertEquals(p + "B", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(p + "A", first.getComponent().getClassName());
        // The mask checks that every bit of that constant is set on A's intent flags.
        assertEquals(268484608, first.getFlags() & 268484608);
        // A component with no activity record is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> builder.addParentActivities(new ComponentName(app, "x")));
    }
}
