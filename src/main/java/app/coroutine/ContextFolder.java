/*
 * Two-argument fold operations for contexts, picked by id inside invoke; TO_STRING and PLUS are
 * the shared instances, both built with arity 2.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// id 0 joins element strings; id 1 adds an element to an accumulated context and keeps the interceptor outermost
public final class ContextFolder extends Lambda implements Function2 {

    public static final ContextFolder TO_STRING = new ContextFolder(2, 0);

    public static final ContextFolder PLUS = new ContextFolder(2, 1);

    public final int id;

    public ContextFolder(int arity, int id) {
        super(arity);
        this.id = id;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Any id other than 0 takes the merging branch below, not just the id 1 used by PLUS.
        switch (id) {
            case 0: {
                String acc = (String) first;
                Element element = (Element) second;
                Intrinsics.checkNotNullParameter(acc, "acc");
                // With acc "" and element A the result is "A"; next, with acc "A" and element B,
                // it becomes "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default: {
                CoroutineContext acc = (CoroutineContext) first;
                Element element = (Element) second;
                CoroutineContext result = element;
                Intrinsics.checkNotNullParameter(acc, "acc");
                // Removing the element's key first drops any entry under that key from acc, so the
                // new element takes its place; if nothing else remains, the element alone is
                // returned.
                CoroutineContext removed = acc.minusKey(element.getKey());
                EmptyContext empty = EmptyContext.INSTANCE;
                if (removed != empty) {
                    InterceptorKey interceptorKey = InterceptorKey.INSTANCE;
                    Interceptor interceptor = (Interceptor) removed.getElement(interceptorKey);
                    if (interceptor == null) {
                        result = new CombinedContext(element, removed);
                    } else {
                        // Example: acc holds A and interceptor I, and the element is B; removed
                        // still holds A and I, left holds A, and the result is CombinedContext(I,
                        // CombinedContext(B, A)).
                        CoroutineContext left = removed.minusKey(interceptorKey);
                        if (left == empty) {
                            result = new CombinedContext(interceptor, result);
                        } else {
                            result = new CombinedContext(interceptor, new CombinedContext(element, left));
                        }
                    }
                }
                return result;
            }
        }
    }
}
