package L1;

import android.content.Context;

/**
 * Stand-in for the User Messaging Platform (consent SDK) component registry: holds the consent
 * information (through p) and the executor (l) that runs consent requests.
 */
public final class c_2 {
    public final S_2 p = new S_2(this);
    public final D_2 l = new D_2();

    public static c_2 c(Context context) {
        return new c_2();
    }
}
