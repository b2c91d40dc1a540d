package imageloader;

/**
 * Shared state for building request keys on the main thread.
 */
public final class RequestUtils {
    /** Reused by main-thread code to build keys without a new builder each time. */
    public static final StringBuilder keyBuilder = new StringBuilder();
}
