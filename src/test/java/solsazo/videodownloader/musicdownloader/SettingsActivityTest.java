/*
 * Builds SettingsActivity and presses each of its buttons. The tests check either the intent that
 * each button starts or its visible effect: the cache emptied, a dialog shown, or the activity
 * finishing.
 */
package solsazo.videodownloader.musicdownloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen's jobs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly built activity.
     */
    final SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    /**
     * Returns the intent the click started, or null if the click started none.
     */
    Intent click(int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void cleanEmptiesCache() throws Exception {
        // Uses a nested directory, so the clean button must remove directories as well as files.
        File dir = new File(a.getCacheDir(), "d");
        dir.mkdirs();
        File file = new File(dir, "f");
        assertTrue(file.createNewFile());
        click(R.id.clean);
        assertFalse(file.exists());
        assertFalse(dir.exists());
    }

    @Test
    public void whatShowsDescription() {
        click(R.id.what);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void shareSendsAppText() {
        // The started intent carries the send intent inside its EXTRA_INTENT extra.
        Intent send = click(R.id.share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(a.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(a.getString(R.string.share_body), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStorePage() {
        assertEquals("market://details?id=solsazo.videodownloader.musicdownloader", click(R.id.rate).getDataString());
    }

    @Test
    public void policyShowsTextAndBackReturns() {
        Intent i = click(R.id.policy);
        // Opening the policy must leave settings running, unlike the back button below.
        assertFalse(a.isFinishing());
        PrivacyPolicy p = Robolectric.buildActivity(PrivacyPolicy.class, i).setup().get();
        // Reads the first child of the content root's first child, which is where the policy text
        // must appear.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(p.getString(R.string.privacy_policy_text), ((TextView) scroll.getChildAt(0)).getText().toString());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void backAndBackButtonOpenMain() {
        assertEquals(MainActivity.class.getName(), click(R.id.back).getComponent().getClassName());
        assertTrue(a.isFinishing());
        // A second activity is built for the system back press, because the first one is already
        // finishing.
        SettingsActivity b = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        b.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
