package screen;

/**
 * Whether the user is at the unlocked device: MusicReceiver mode 9 sets userPresent on
 * USER_PRESENT and clears it on SCREEN_OFF.
 */
public final class ScreenStateTracker {
    public volatile boolean userPresent;
}
