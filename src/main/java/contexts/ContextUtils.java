package contexts;

import app.coroutine.ContextFolder;
import app.coroutine.CoroutineContext;
import app.coroutine.Element;
import app.coroutine.EmptyContext;
import app.coroutine.Key;

/**
 * Context operations shared by the single-element and combined contexts.
 */
public final class ContextUtils {

    /** The element itself when its key is key, else null. */
    public static Element getElement(Element element, Key key) {
        return element.getKey() == key ? element : null;
    }

    /** EmptyContext when the element's key is key, else the element unchanged. */
    public static CoroutineContext minusKey(Element element, Key key) {
        return element.getKey() == key ? EmptyContext.INSTANCE : element;
    }

    /** Adds each element of context to base; a key already in base is replaced. */
    public static CoroutineContext plus(CoroutineContext base, CoroutineContext context) {
        return context == EmptyContext.INSTANCE ? base : (CoroutineContext) context.fold(base, ContextFolder.PLUS);
    }
}
