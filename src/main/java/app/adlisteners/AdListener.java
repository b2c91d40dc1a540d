package app.adlisteners;

import app.adloading.AdResult;
import app.launch.LaunchAction;

/**
 * Told when the interstitial is done (shown, or none to show); goes on to the next screen.
 */
public class AdListener {
    public final LaunchAction next;

    public AdListener(LaunchAction next) {
        this.next = next;
    }

    public void onResult(AdResult result) {
        next.launch();
    }
}
