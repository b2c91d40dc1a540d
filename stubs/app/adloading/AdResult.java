package app.adloading;

/**
 * Stand-in for the Google Mobile Ads interstitial load result: no ad.
 */
public final class AdResult {
}
