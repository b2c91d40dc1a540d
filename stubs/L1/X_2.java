package L1;

/**
 * Stand-in for the User Messaging Platform consent information (ConsentInformation) and its two
 * update listeners.
 */
public final class X_2 {
    public final Object d = new Object();
    public boolean f;
    public m2.e_2 h;
    public final c_2 b;

    public X_2(c_2 registry) {
        this.b = registry;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(String message);
    }
}
