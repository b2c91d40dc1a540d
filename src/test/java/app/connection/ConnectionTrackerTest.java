/*
 * Robolectric tests of ConnectionTracker's bind and unbind against the shadow application, which
 * records bound connections and can be made to refuse binds. Every bind goes through one helper
 * with tag "t", BIND_AUTO_CREATE and a null last argument.
 */
package app.connection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.os.IBinder;
import common.WrappedServiceConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import solsazo.videodownloader.musicdownloader.music.MusicService;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {
    static class Conn implements ServiceConnection {
        public void onServiceConnected(ComponentName n, IBinder b) {}
        public void onServiceDisconnected(ComponentName n) {}
    }

    final Application app = RuntimeEnvironment.getApplication();
    final ConnectionTracker tracker = ConnectionTracker.getInstance();
    final Intent intent = new Intent().setComponent(new ComponentName(app, MusicService.class));

    boolean bind(Intent i, ServiceConnection c) {
        return tracker.bind(app, "t", i, c, Context.BIND_AUTO_CREATE, null);
    }

    @Test
    public void bindTracksAndUnbindReleases() {
        Conn conn = new Conn();
        assertTrue(bind(intent, conn));
        // The tracker's map holds the plain connection as both its key and its value.
        assertSame(conn, tracker.connections.get(conn));
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(conn));
        // Makes the shadow's unbindService throw IllegalArgumentException. unbind must not let
        // that exception escape, and it must still drop the entry.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        tracker.unbind(app, conn);
        assertTrue(tracker.connections.isEmpty());

        WrappedServiceConnection wrapped = new WrappedServiceConnection(new Conn());
        assertTrue(bind(intent, wrapped));
        // A WrappedServiceConnection binds successfully, yet it is not added to the map.
        assertTrue(tracker.connections.isEmpty());
    }

    @Test
    public void refusedBindsAreNotTracked() {
        // The shadow now refuses to bind this component, so bind returns false and nothing is
        // recorded.
        shadowOf(app).declareComponentUnbindable(intent.getComponent());
        assertFalse(bind(intent, new Conn()));
        assertTrue(tracker.connections.isEmpty());

        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "s.pkg";
        stopped.applicationInfo = new ApplicationInfo();
        // A package installed with FLAG_STOPPED: binding to its service returns false, and the
        // connection never reaches the application.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(stopped);
        Conn conn = new Conn();
        assertFalse(bind(new Intent().setComponent(new ComponentName("s.pkg", "s.pkg.S")), conn));
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(conn));
    }
}
