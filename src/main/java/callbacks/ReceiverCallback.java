package callbacks;

/**
 * Target of MusicReceiver mode 7: told of each broadcast, without its intent.
 */
public interface ReceiverCallback {
    void onReceived();
}
