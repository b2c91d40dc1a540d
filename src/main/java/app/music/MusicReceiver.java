/*
 * Serves several unrelated listeners from one BroadcastReceiver class. The mode given at
 * construction picks which branch of onReceive runs and what type target is cast to, so a target
 * of the wrong type throws ClassCastException on the first broadcast. Mode 0 drives playback state
 * on a MusicGallery from notification actions. Modes 1, 7 and 9 forward to an IntentHandler, a
 * ReceiverCallback and a ScreenStateTracker. Any mode outside 0 to 9 turns airplane-mode and
 * connectivity broadcasts into messages on a RequestDispatcher's handler.
 */
package app.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import callbacks.ReceiverCallback;

import com.google.android.gms.internal.ads.B5;
import com.google.android.gms.internal.ads.Bt;
import com.google.android.gms.internal.ads.Cp;
import com.google.android.gms.internal.ads.JF;
import com.google.android.gms.internal.ads.Rn;
import com.google.android.gms.internal.ads.Um;
import com.google.android.gms.internal.ads.X4;
import com.google.android.gms.internal.ads.c6;
import com.google.android.gms.internal.ads.cn;
import com.google.android.gms.internal.ads.hr;
import com.google.android.gms.internal.ads.so;

import imageloader.RequestDispatcher;
import imageloader.RequestUtils;

import intents.IntentHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import screen.ScreenStateTracker;

import solsazo.videodownloader.musicdownloader.music.MusicGallery;

public final class MusicReceiver extends BroadcastReceiver {

    public final int mode;

    public final Object target;

    public MusicReceiver(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0: {
                String actionName = intent.getStringExtra("action_name");
                if (actionName != null) {
                    // The cast is reached only when action_name is present, and an unknown action
                    // value falls through without touching the gallery.
                    MusicGallery gallery = (MusicGallery) this.target;
                    switch (actionName) {
                        case "action_play":
                            // Play toggles isPlaying and then rebuilds the notification so that it
                            // reflects the new value.
                            if (gallery.isPlaying) {
                                gallery.isPlaying = false;
                                gallery.createNotification();
                                return;
                            } else {
                                gallery.isPlaying = true;
                                gallery.createNotification();
                                return;
                            }
                        case "action_previous": {
                            int index = gallery.currentIndex;
                            // Previous wraps at the start: with 3 songs, index 0 becomes 2 and
                            // index 2 becomes 1; with no songs the result is -1.
                            int size = index <= 0 ? gallery.songFiles.size() : index;
                            gallery.currentIndex = size - 1;
                            gallery.createNotification();
                            return;
                        }
                        case "action_next":
                            // Next wraps at the end: with 3 songs, index 2 or higher goes to 0 and
                            // any lower index adds 1; with no songs the test against -1 holds and
                            // the index becomes 0.
                            gallery.currentIndex = (gallery.currentIndex >= gallery.songFiles.size() - 1) ? 0 : (gallery.currentIndex + 1);
                            gallery.createNotification();
                            return;
                        default:
                            break;
                    }
                }
                break;
            }


            case 1:
                // A null intent is skipped here and in the default branch, while modes 5, 6, 8 and
                // 9 read the intent without that check.
                if (intent != null) {
                    ((IntentHandler) this.target).handleIntent(intent);
                }

                break;
            case 2:
                ((B5) this.target).c();
                break;
            case 3:
                ((c6) this.target).c(3);
                break;
            case 4:
                ((so) this.target).a.execute(new cn(4,this, context));
                break;
            case 5:
                // Only the audio-becoming-noisy broadcast is passed on; any other action is
                // ignored.
                if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                    X4 event = new X4(9);
                    ((Cp) this.target).b(event);
                }

                break;
            case 6:
                // The sticky broadcast replayed when the receiver registers is skipped, so only
                // broadcasts sent after registering are passed on.
                if (!isInitialStickyBroadcast()) {
                    Rn rn = (Rn) this.target;
                    rn.e(JF.c(context, intent, (Um) rn.r, (hr) rn.q));
                }

                break;
            case 7:
                ((ReceiverCallback) this.target).onReceived();
                break;
            case 8:
                Bt bt = (Bt) this.target;

                synchronized(bt) {
                    // Receivers whose filter matches the action are collected first and invoked
                    // only after the iteration ends, so a callback that changes the map cannot
                    // disturb the iterator; both steps run while holding the lock on bt.
                    ArrayList arrayList = new ArrayList();
                    Iterator iterator = ((WeakHashMap) bt.m).entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (((IntentFilter) entry.getValue()).hasAction(intent.getAction())) {
                            arrayList.add((BroadcastReceiver) entry.getKey());
                        }
                    }

                    int i = 0;

                    for (int size = arrayList.size(); i < size; ++i) {
                        ((BroadcastReceiver) arrayList.get(i)).onReceive(context, intent);
                    }
                }

                return;
            case 9:
                // Only these two actions change userPresent; any other broadcast leaves it as it
                // was.
                if (Objects.equals(intent.getAction(), "android.intent.action.USER_PRESENT")) {
                    ((ScreenStateTracker) this.target).userPresent = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((ScreenStateTracker) this.target).userPresent = false;
                }
                break;
            default:
                if (intent != null) {
                    String action = intent.getAction();
                    if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                        // A broadcast without the state extra is dropped rather than read as
                        // false.
                        if (!intent.hasExtra("state")) {
                            return;
                        }

                        // The boolean becomes arg1 of the message: true gives obtainMessage(10, 1,
                        // 0) and false gives obtainMessage(10, 0, 0).
                        int event = intent.getBooleanExtra("state", false) ? 1 : 0;
                        Handler handler = ((RequestDispatcher) this.target).handler;
                        handler.sendMessage(handler.obtainMessage(10, event, 0));
                    } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        // Touching the utility class makes sure it is initialized first.
                        StringBuilder keyBuilder = RequestUtils.keyBuilder;
                        // The active NetworkInfo, which is null when no network is active, is sent
                        // as the object of a message with what 9.
                        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                                .getActiveNetworkInfo();
                        Handler handler = ((RequestDispatcher) this.target).handler;
                        handler.sendMessage(handler.obtainMessage(9, networkInfo));
                    }
                }

                return;

        }
    }

    // The flag only selects this constructor; it is not stored.
    public MusicReceiver(int mode, Object target, boolean flag) {
        this.mode = mode;
        this.target = target;
    }
}
