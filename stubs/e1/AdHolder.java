package e1;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the Google Mobile Ads banner holder: no ad, the container stays empty.
 */
public final class AdHolder {
    public AdHolder(Activity activity) {
    }

    public void init() {
    }

    public void showBanner(ViewGroup container) {
    }
}
