/*
 * Drives MusicReceiver, whose integer mode picks how onReceive treats its target, against
 * recording targets and checks which targets are reached. Each broadcast goes through send, which
 * idles the main looper so any work the receiver posts has run before the asserts. Results build
 * up in the shared got list in call order, so the assertions index into it by position. The last
 * test covers MediaHelper's notification channels and registering a receiver on an activity.
 */
package app.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import callbacks.ReceiverCallback;
import com.google.android.gms.internal.ads.*;
import imageloader.RequestDispatcher;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import screen.ScreenStateTracker;
import solsazo.videodownloader.musicdownloader.music.MusicGallery;

@RunWith(RobolectricTestRunner.class)
public class MusicReceiverTest {
    final Context app = RuntimeEnvironment.getApplication();
    final List<Object> got = new ArrayList<>();

    /**
     * A fresh receiver is built for each broadcast, and draining the main looper lets any posted
     * delivery reach got before the caller checks it.
     */
    void send(int mode, Object target, String action) {
        new MusicReceiver(mode, target).onReceive(app, new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modesReachTheirTargets() {
        send(1, (intents.IntentHandler) got::add, "a1");
        // A null intent in mode 1 must add nothing, because the later asserts expect "cb" at index
        // 1.
        new MusicReceiver(1, null).onReceive(app, null);
        send(7, (ReceiverCallback) () -> got.add("cb"), "a7");
        Cp cp = new Cp() { @Override public void b(X4 e) { got.add(e.type); } };
        // The mode-5 broadcast with an unrelated action must leave cp untouched, and only the
        // noisy-audio one reaches b, whose recorded event type is asserted as 9 at index 2.
        send(5, cp, "other");
        send(5, cp, AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        send(4, new so(got::add), "a4");
        Bt bt = new Bt();
        // Two receivers, one filtered for x and one for y, are put in bt.m, and after an x
        // broadcast in mode 8 the last assert expects only "x" at the end of got.
        for (String action : new String[]{"x", "y"}) {
            bt.m.put(new BroadcastReceiver() { public void onReceive(Context c, Intent i) { got.add(action); } },
                    new IntentFilter(action));
        }
        send(8, bt, "x");
        assertEquals("a1", ((Intent) got.get(0)).getAction());
        assertEquals(List.of("cb", 9), got.subList(1, 3));
        assertTrue(got.get(3) instanceof cn);
        assertEquals(List.of("x"), got.subList(4, got.size()));
    }

    @Test
    public void screenAndNetworkStates() {
        ScreenStateTracker screen = new ScreenStateTracker();
        // USER_PRESENT sets userPresent, an unrelated action leaves it as it is, and SCREEN_OFF
        // clears it.
        send(9, screen, Intent.ACTION_USER_PRESENT);
        send(9, screen, "other");
        assertTrue(screen.userPresent);
        send(9, screen, Intent.ACTION_SCREEN_OFF);
        assertFalse(screen.userPresent);

        RequestDispatcher dispatcher = new RequestDispatcher();
        // This airplane-mode intent carries state=true and is delivered without idling, while the
        // next one has no extra, and airplaneMode is still expected to be true after both.
        new MusicReceiver(10, dispatcher).onReceive(app, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        send(10, dispatcher, Intent.ACTION_AIRPLANE_MODE_CHANGED);
        assertTrue(dispatcher.airplaneMode);
        // The connectivity action must store exactly the manager's current active network info in
        // the dispatcher.
        send(10, dispatcher, ConnectivityManager.CONNECTIVITY_ACTION);
        assertSame(app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo(), dispatcher.networkInfo);
    }

    @Test
    public void mediaHelperChannelsAndGalleryReceiver() {
        assertEquals("channel1", MediaHelper.createChannel("Music").getId());
        android.app.Notification.Builder builder = new android.app.Notification.Builder(app);
        MediaHelper.setChannelId(builder);
        // setChannelId must put the service channel's id on the builder.
        assertEquals(MediaHelper.createServiceChannel().getId(), builder.build().getChannelId());

        MusicGallery gallery = Robolectric.buildActivity(MusicGallery.class).get();
        // The receiver is registered on the gallery activity, and the broadcast is limited to this
        // package, so after idling the mode-7 callback records "cb" exactly once.
        MediaHelper.registerGalleryReceiver(gallery, new MusicReceiver(7, (ReceiverCallback) () -> got.add("cb")),
                new IntentFilter("TRACKS_TRACKS"));
        gallery.sendBroadcast(new Intent("TRACKS_TRACKS").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cb"), got);
    }
}
