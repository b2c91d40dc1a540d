package intents;

import android.content.Intent;

/**
 * Target of MusicReceiver mode 1: receives every non-null intent broadcast to it.
 */
public interface IntentHandler {
    void handleIntent(Intent intent);
}
