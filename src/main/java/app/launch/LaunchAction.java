package app.launch;

/**
 * The next screen to open, started once the interstitial is done.
 */
public interface LaunchAction {
    void launch();
}
