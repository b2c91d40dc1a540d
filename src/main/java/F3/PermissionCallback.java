package F3;

import android.content.Intent;

import solsazo.videodownloader.musicdownloader.HomeActivity;
import solsazo.videodownloader.musicdownloader.utils.PermissionHandling;

/**
 * Runs when the consent flow is done, whatever its outcome: opens the home screen and closes the
 * permission screen.
 */
public final class PermissionCallback {
    public final PermissionHandling activity;

    public PermissionCallback(PermissionHandling activity) {
        this.activity = activity;
    }

    public void onConsentFlowDone() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
