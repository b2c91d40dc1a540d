/*
 * The success half of the consent update: it ends the consent flow through the callback at once,
 * without showing any form.
 */
package x3;

import F3.PermissionCallback;

import L1.X_2;

import android.app.Activity;

/**
 * Consent information updated: no consent form is required, so the flow is done.
 */
public final class PermissionListener implements X_2.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final X_2 consentInformation;
    public final PermissionCallback callback;

    public PermissionListener(Activity activity, X_2 consentInformation, PermissionCallback callback) {
        this.activity = activity;
        this.consentInformation = consentInformation;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The failure listener makes this same onConsentFlowDone call, so callers go on the same
        // way on either outcome.
        callback.onConsentFlowDone();
    }
}
