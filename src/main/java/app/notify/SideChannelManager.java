/*
 * Fans each posted task out to every enabled listener's side-channel service, binding to a service
 * the first time a task is queued for it. Binder callbacks only post messages 1 and 2 to the
 * handler, so handleMessage changes the queues and channels maps on the handler's thread. Each
 * service keeps its own queue, drained in order by deliver once its channel exists. When every
 * queue is empty, all bindings and state are dropped, so the next task binds afresh. The parsed
 * listener setting is cached in NotificationManagerCompat and shared across instances.
 */
package app.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;

import sidechannel.INotificationSideChannel;
import sidechannel.NotificationSideChannelProxy;

/**
 * Delivers NotifyTasks, on its own thread, to the side-channel services of the enabled
 * notification listeners. Messages: 0 a NotifyTask to queue, 1 a service connected, 2 one lost.
 */
public final class SideChannelManager implements Handler.Callback, ServiceConnection {
    public static final String ACTION_BIND_SIDE_CHANNEL = "android.support.BIND_NOTIFICATION_SIDE_CHANNEL";

    public final Context context;
    public final Handler handler;
    /** Tasks not yet delivered, per bound service. */
    public final HashMap<ComponentName, ArrayDeque<NotifyTask>> queues = new HashMap<>();
    public final HashMap<ComponentName, INotificationSideChannel> channels = new HashMap<>();

    public SideChannelManager(Context context) {
        this.context = context;
        // The thread must be started before getLooper, which waits for its looper; handleMessage
        // then runs on this thread.
        HandlerThread thread = new HandlerThread("NotificationManagerCompat");
        thread.start();
        this.handler = new Handler(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Reread for each task, so a listener enabled or disabled since the last task is
                // respected.
                HashSet enabled = enabledListenerPackages(context);
                Intent intent = new Intent(ACTION_BIND_SIDE_CHANNEL);
                for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
                    ServiceInfo service = info.serviceInfo;
                    if (!enabled.contains(service.packageName)) {
                        continue;
                    }
                    ComponentName name = new ComponentName(service.packageName, service.name);
                    ArrayDeque<NotifyTask> queue = queues.get(name);
                    // No queue means no binding yet; a failed bind skips this service, so the task
                    // is not queued for it.
                    if (queue == null) {
                        if (!context.bindService(new Intent(intent).setComponent(name), this, Context.BIND_AUTO_CREATE)) {
                            Log.w("NotifManCompat", "Unable to bind to listener " + name);
                            continue;
                        }
                        queue = new ArrayDeque<>();
                        queues.put(name, queue);
                    }
                    // If the service has not connected yet, deliver finds no channel and returns,
                    // and the task waits for message 1.
                    queue.add((NotifyTask) msg.obj);
                    deliver(name);
                }
                return true;
            }
            case 1: {
                Object[] connected = (Object[]) msg.obj;
                ComponentName name = (ComponentName) connected[0];
                // Flushes whatever was queued while the bind was pending.
                channels.put(name, new NotificationSideChannelProxy((IBinder) connected[1]));
                deliver(name);
                return true;
            }
            case 2:
                // The queue is kept, so its tasks wait until a reconnect posts message 1 again.
                channels.remove((ComponentName) msg.obj);
                return true;
            default:
                return false;
        }
    }

    /** Sends name's queue once its service is bound; unbinds when every queue is empty. */
    public void deliver(ComponentName name) {
        INotificationSideChannel channel = channels.get(name);
        ArrayDeque<NotifyTask> queue = queues.get(name);
        if (channel == null || queue == null) {
            return;
        }
        while (!queue.isEmpty()) {
            try {
                // Peek first and remove only after a successful send: a failing task stays at the
                // head, keeping order, and the next deliver for this service retries it.
                queue.peek().sendTo(channel);
            } catch (RemoteException e) {
                Log.w("NotifManCompat", "RemoteException communicating with " + name, e);
                return;
            }
            queue.remove();
        }
        for (ArrayDeque<NotifyTask> waiting : queues.values()) {
            if (!waiting.isEmpty()) {
                return;
            }
        }
        // Clearing both maps makes the next task bind every service again.
        context.unbindService(this);
        queues.clear();
        channels.clear();
    }

    /**
     * Packages of the enabled notification listeners, re-parsed only when the setting changed.
     */
    public static HashSet enabledListenerPackages(Context context) {
        // A missing setting is treated as empty, which yields an empty set.
        String setting = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (setting == null) {
            setting = "";
        }
        // The lock keeps the cached string and set replaced together and read consistently across
        // threads.
        synchronized (NotificationManagerCompat.enabledLock) {
            if (!setting.equals(NotificationManagerCompat.enabledListenersSetting)) {
                HashSet packages = new HashSet();
                // For example "a.b/.C:d.e/f.G" gives {a.b, d.e}; a piece that does not unflatten,
                // such as an empty one, is skipped.
                for (String component : setting.split(":", -1)) {
                    ComponentName name = ComponentName.unflattenFromString(component);
                    if (name != null) {
                        packages.add(name.getPackageName());
                    }
                }
                NotificationManagerCompat.enabledPackages = packages;
                NotificationManagerCompat.enabledListenersSetting = setting;
            }
            return NotificationManagerCompat.enabledPackages;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        handler.obtainMessage(1, new Object[]{name, service}).sendToTarget();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        handler.obtainMessage(2, name).sendToTarget();
    }
}
