package app.coroutine;

/**
 * A context that is a single entry stored under its key.
 */
public interface Element extends CoroutineContext {
    Key getKey();
}
