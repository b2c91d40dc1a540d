package app.adloading;

/**
 * Stand-in for the Google Mobile Ads interstitial loader; there is no load to cancel.
 */
public final class AdLoader {
    public void cancel() {
    }
}
