package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import solsazo.videodownloader.musicdownloader.R;
import solsazo.videodownloader.musicdownloader.utils.PermissionHandling;
import testsupport.AppHost;

/**
 * Starts the app as its users do, with Robolectric as the host: the host's part first (the stand-in
 * server listens before the app is created, the manifest's providers are created), then the launcher
 * activity starts, the user taps the permission card and grants what the app asks for, and on the home
 * screen taps "Search music"; each activity that the app starts is followed.
 * Prints what each screen shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void listen() {
        AppHost.listenBeforeApp();
    }

    @Test
    public void run() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(PermissionHandling.class).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // The user taps the card and grants what the app asks for; the host hands back the result.
        activity.findViewById(2131361909).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        activity = follow(activity);
        activity.findViewById(R.id.home_search).performClick();
        follow(activity);
    }

    /** Lets the app run until it starts its next screen, starts that screen, lets it load and prints it. */
    private static Activity follow(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) { // the system's permission request
                next = shadowOf(activity).getNextStartedActivity();
            }
        }
        activity = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
