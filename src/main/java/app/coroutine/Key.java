package app.coroutine;

/**
 * Identifies an element of a context; compared by identity, so each key is one shared instance.
 */
public interface Key {
}
