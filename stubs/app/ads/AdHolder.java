package app.ads;

import app.adloading.AdLoader;
import app.adloading.AdResult;

/**
 * Stand-in for the Google Mobile Ads interstitial holder: its load answers "no ad". listener is
 * the AdListener the program hands in, told the result when the load times out.
 */
public final class AdHolder {
    public Object listener;
    public Object result = new AdResult();
    public Object loader = new AdLoader();
}
