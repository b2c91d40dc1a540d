package x3;

import F3.PermissionCallback;

import L1.X_2;

import android.util.Log;

/**
 * Consent information could not be updated: the error is logged and the flow goes on.
 */
public final class PermissionRequest implements X_2.OnConsentInfoUpdateFailureListener {
    public final PermissionCallback callback;
    public final X_2 consentInformation;

    public PermissionRequest(PermissionCallback callback, X_2 consentInformation) {
        this.callback = callback;
        this.consentInformation = consentInformation;
    }

    @Override
    public void onConsentInfoUpdateFailure(String message) {
        Log.w("Consent", message);
        callback.onConsentFlowDone();
    }
}
