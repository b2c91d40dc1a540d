package app.coroutine;

import contexts.ContextUtils;
import kotlin.jvm.functions.Function2;

/**
 * A context of several elements: element is the newest, left holds the older ones.
 */
public final class CombinedContext implements CoroutineContext {
    public final Element element;
    public final CoroutineContext left;

    public CombinedContext(Element element, CoroutineContext left) {
        this.element = element;
        this.left = left;
    }

    @Override
    public Element getElement(Key key) {
        CoroutineContext context = this;
        while (context instanceof CombinedContext) {
            CombinedContext combined = (CombinedContext) context;
            Element found = combined.element.getElement(key);
            if (found != null) {
                return found;
            }
            context = combined.left;
        }
        return context.getElement(key);
    }

    /** Folds the older elements first, so the newest is handed to operation last. */
    @Override
    public Object fold(Object initial, Function2 operation) {
        return operation.invoke(left.fold(initial, operation), element);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return ContextUtils.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        if (element.getElement(key) != null) {
            return left;
        }
        CoroutineContext newLeft = left.minusKey(key);
        if (newLeft == left) {
            return this;
        }
        return newLeft == EmptyContext.INSTANCE ? element : new CombinedContext(element, newLeft);
    }

    /** The elements oldest first, e.g. "[A, B]". */
    @Override
    public String toString() {
        return "[" + fold("", ContextFolder.TO_STRING) + "]";
    }
}
