/*
 * Drives the app's start-up under Robolectric: AppConfig loading its config from the local stub
 * server, the PermissionHandling screen in its granted, denied and permanently denied paths, and
 * the first moves out of HomeActivity. Each permission test begins with start(), which decides
 * before the screen is built whether the audio permission is already granted. The tests then read
 * outcomes from the shadows: the next started intent, the last permission request, the latest
 * toast and alert dialog, and the stored preference flags.
 */
package solsazo.videodownloader.musicdownloader.utils;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import app.streaming.MusicFolderDialog;
import java.net.Proxy;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import request.ClientHolder;
import solsazo.videodownloader.musicdownloader.HomeActivity;
import solsazo.videodownloader.musicdownloader.MainActivity;
import solsazo.videodownloader.musicdownloader.R;
import solsazo.videodownloader.musicdownloader.music.MusicGallery;
import stubserver.StubServer;

/** Start-up: config, permission screen, consent, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    static final String AUDIO = Manifest.permission.READ_MEDIA_AUDIO;

    /**
     * The grant must come before the activity is built, because the screen checks it while
     * starting up; idling the main looper then runs the work the activity posted during setup.
     */
    static PermissionHandling start(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        PermissionHandling a = Robolectric.buildActivity(PermissionHandling.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static void assertHome(PermissionHandling a) {
        // Reaching home means starting HomeActivity and also finishing this screen, so the back
        // button cannot return to it.
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    static void assertAppSettings(PermissionHandling a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        // The data URI names this app's own package, so Settings opens this app's detail page.
        assertEquals("package:" + a.getPackageName(), i.getDataString());
    }

    @Test
    public void appConfigBuildsClientAndLoadsConfig() throws Exception {
        // The server has to be listening before onCreate asks it for the config.
        StubServer.ensureStarted();
        AppConfig app = (AppConfig) RuntimeEnvironment.getApplication();
        // The statics are cleared first, so the asserts below see what this onCreate loaded rather
        // than values left by an earlier test.
        AppConfig.genreList = null;
        AppConfig.multiDexReady = false;
        app.onCreate();
        // Waits on an empty task submitted after onCreate's start-up task, so the config is loaded
        // before anything is read.
        app.executor.submit(() -> { }).get();
        assertEquals(60000, ClientHolder.client.readTimeoutMillis());
        assertEquals(60000, ClientHolder.client.connectTimeoutMillis());
        assertEquals(Proxy.NO_PROXY, ClientHolder.client.proxy());
        // The stub config builds genreList from its five second title words and trendingList from
        // its four artists, hence 5 and 4.
        assertEquals(5, AppConfig.genreList.length());
        assertEquals(4, AppConfig.trendingList.length());
        assertTrue(AppConfig.multiDexReady);
        assertEquals("AdMob", AppConfig.adNetwork);
    }

    @Test
    public void grantedStartShowsContentAndOpensHome() {
        PermissionHandling a = start(true);
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
        assertHome(a);
    }

    @Test
    public void cardAsksPermissionsAndDenialStoresFlags() {
        PermissionHandling a = start(false);
        assertEquals(View.VISIBLE, a.loadingLayout.getVisibility());
        a.permissionCard.performClick();
        // The card asks with request code 1000, the same code the result handler accepts in the
        // tests below.
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{AUDIO}, asked);
        // Takes any intent already started off the queue, so the null check after the denial sees
        // only what the denial itself starts.
        shadowOf(a).getNextStartedActivity();
        a.onRequestPermissionsResult(1000, asked, new int[]{PERMISSION_DENIED});
        assertEquals("Permissions are required to continue", ShadowToast.getTextOfLatestToast());
        // A denial stores a true flag under the permission's own name in GENERIC_PREFERENCES; the
        // permanent-denial check reads it later.
        assertTrue(a.getSharedPreferences("GENERIC_PREFERENCES", 0).getBoolean(AUDIO, false));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void resultsLoopNeedsEveryGrant() {
        PermissionHandling a = start(false);
        String[] two = {"p1", "p2"};
        // A single denied entry among several grants is enough to block the move to home.
        a.onRequestPermissionsResult(1000, two, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(shadowOf(a).getNextStartedActivity());
        // A result with any other request code is ignored, even once the looper has run.
        a.onRequestPermissionsResult(7, two, new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onRequestPermissionsResult(1000, two, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permissions granted", ShadowToast.getTextOfLatestToast());
        assertHome(a);
    }

    @Test
    public void permanentlyDeniedFourCases() {
        PermissionHandling a = start(false);
        // Each row holds the stored flag, the rationale answer and the expected result. The result
        // is true only when exactly one of the first two is true, for example a stored denial with
        // no rationale, or a rationale with no stored denial.
        boolean[][] cases = {{false, false, false}, {true, false, true}, {false, true, true}, {true, true, false}};
        for (boolean[] c : cases) {
            a.getSharedPreferences("GENERIC_PREFERENCES", 0).edit().putBoolean(AUDIO, c[0]).commit();
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, c[1]);
            assertEquals(c[2], PermissionHandling.isPermissionPermanentlyDenied(a, AUDIO));
        }
    }

    @Test
    public void permanentlyDeniedCardShowsSettingsDialog() {
        PermissionHandling a = start(false);
        a.getSharedPreferences("GENERIC_PREFERENCES", 0).edit().putBoolean(AUDIO, true).commit();
        a.permissionCard.performClick();
        // A stored flag with no rationale counts as permanent denial, so the card opens the
        // settings dialog instead of asking again.
        assertNull(shadowOf(a).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertAppSettings(a);
        // The dialog is opened a second time to test its negative button on its own.
        a.showSettingsDialog();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void cardGoesOnOnceGrantedInSettingsAfterPermanentDenial() {
        PermissionHandling a = start(false);
        a.getSharedPreferences("GENERIC_PREFERENCES", 0).edit().putBoolean(AUDIO, true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        a.permissionCard.performClick();
        // Once the permission is granted, the card sends a request even though the denial flag is
        // still stored.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The system answers a request for granted permissions at once, with their grants.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        shadowOf(a).getNextStartedActivity();
        a.onRequestPermissionsResult(1000, asked, new int[]{PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertHome(a);
    }

    @Test
    public void settingsTextOpensAppSettings() {
        PermissionHandling a = start(false);
        a.settingsText.performClick();
        assertAppSettings(a);
    }

    @Test
    public void homeSearchOpensMainAfterInterstitial() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_search).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Nothing starts at the click. MainActivity starts only after the interstitial wait runs
        // out on the looper's clock, and three seconds of idle covers that wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Starting MainActivity with these flags clears the task, so home is not left behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
    }

    @Test
    public void homeGalleryOpensGallery() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_gallery).performClick();
        assertEquals(MusicGallery.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void folderDialogOkDismissesIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new MusicFolderDialog().show(home.getSupportFragmentManager(), "f");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("f"));
    }
}
