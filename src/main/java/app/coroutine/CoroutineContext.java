package app.coroutine;

import functions.Operation;

/**
 * fold threads initial through operation per element; minusKey removes by key.
 */
public interface CoroutineContext {
    Object fold(Object initial, Operation operation);

    Element getElement(Key key);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(Key key);
}
