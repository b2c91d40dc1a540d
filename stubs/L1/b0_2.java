package L1;

import android.app.Activity;

/**
 * Stand-in for the User Messaging Platform consent information update task. It contacts no
 * server and answers "consent not required": the success listener runs.
 */
public final class b0_2 implements Runnable {
    public final X_2.OnConsentInfoUpdateSuccessListener success;

    public b0_2(c_2 registry, Activity activity, m2.e_2 params,
                X_2.OnConsentInfoUpdateSuccessListener success,
                X_2.OnConsentInfoUpdateFailureListener failure, int kind) {
        this.success = success;
    }

    @Override
    public void run() {
        success.onConsentInfoUpdateSuccess();
    }
}
