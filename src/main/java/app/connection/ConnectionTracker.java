package app.connection;

import wrapper.PackageInfoProvider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import common.Preconditions;
import common.WrappedServiceConnection;

/**
 * Tracks bound connections so that unbind releases the same ServiceConnection instance that was
 * bound. Connections that are WrappedServiceConnection are never stored in the map.
 */
public final class ConnectionTracker {
    /** The log tag for ConnectionTracker logging */
    private static final String TAG = "ConnectionTracker";

    /** The singleton instance. */
    public static volatile ConnectionTracker instance;

    /** The static lock for the singleton instance. */
    public static final Object lock = new Object();

    /** The tracking map for the bound service connections that are not wrapped. */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection>
            connections = new ConcurrentHashMap<>();

    /** Returns the singleton instance. */
    public static ConnectionTracker getInstance() {
        // This first check runs without the lock. Because the field is volatile, a thread that
        // sees it non-null also sees a fully constructed tracker.
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock so that two racing callers create only one
                // instance.
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }

        Preconditions.checkNotNull(instance);
        return instance;
    }

    /**
     * Binds to a service with given {@link Intent} and {@link ServiceConnection}, and adds a
     * {@link ServiceConnection} that is not wrapped to the tracking map.
     *
     * @see Context#bindService(Intent, ServiceConnection, int)
     * @see ServiceConnection
     */
    public boolean bind(
        Context context,
        String callerName,
            Intent intent,
        ServiceConnection conn,
        int flags,
        Executor executor) {
        // Only explicit intents, which name a component, get the stopped-package check. Implicit
        // intents go straight to binding.
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                ApplicationInfo appInfo =
                        PackageInfoProvider.forContext(context)
                                .getApplicationInfo(0, packageName);
                // Refuses to bind to a package the system marks as stopped and returns false
                // without calling bindService.
                if ((appInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w(
                            TAG,
                            "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Can't find the package, move on to regular binding.
            }
        }
        boolean bound;
        // Wrapped connections are bound as they are and never enter the tracking map.
        if (conn instanceof WrappedServiceConnection) {
            bound = bindService(context, intent, conn, flags, executor);
        } else {
            // Add ServiceConnection to the local holder if it's new.
            ServiceConnection currentCnx =
                    connections.putIfAbsent(conn, conn);
            // putIfAbsent returns the existing value. The warning fires only when an equal but
            // distinct connection is already tracked. Binding the same instance twice is silent.
            if (currentCnx != null) {
                if (conn != currentCnx) {
                    Log.w(
                            TAG,
                            String.format(
                                    "Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                                    conn, callerName, intent.getAction()));
                }
            }

            // Bind the service, and remove the ServiceConnection again if binding throws or fails.
            try {
                bound = bindService(context, intent, conn, flags, executor);
            } catch (Throwable e) {
                // Drops the entry so a failed bind leaves nothing to unbind later. The failure is
                // rethrown unchanged.
                connections.remove(conn, conn);
                throw e;
            }
            if (!bound) {
                // A false result from the platform is treated like a throw: the entry is removed
                // and the caller gets false.
                connections.remove(conn, conn);
                return false;
            }
        }

        return bound;
    }

    /**
     * Attempts to bind services.
     *
     * {@link Context#bindService(Intent, int, Executor, ServiceConnection)} is available with
     * Android Q and above.
     *
     * {@link Context#bindService(Intent, ServiceConnection, int)} is used for cases which are not
     * qualified for binding with an {@link Executor}.
     */
    private boolean bindService(
        Context context,
        Intent intent,
        ServiceConnection conn,
        int flags,
        Executor executor) {
        boolean bound;

        // The Executor overload is used only on Q and above and only with a non-null executor.
        // Otherwise the executor is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && executor != null) {
            bound = context.bindService(intent, flags, executor, conn);
        } else {
            bound = context.bindService(intent, conn, flags);
        }

        return bound;
    }

    /**
     * Unbinding an unknown or already unbound connection is tolerated: the exceptions listed below
     * are swallowed.
     */
    public void unbind(Context context, ServiceConnection conn) {
        // Wrapped or untracked connections are passed to the platform directly.
        if (conn instanceof WrappedServiceConnection || !connections.containsKey(conn)) {
            try {
                context.unbindService(conn);
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (NoSuchElementException e) {
            }
        } else {
            try {
                // Unbinds the stored instance, which is the one originally handed to bindService.
                context.unbindService(connections.get(conn));
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (NoSuchElementException e) {
            } finally {
                // Runs even when unbinding throws, so a failed unbind still stops tracking the
                // connection.
                connections.remove(conn);
            }
        }
    }
}
