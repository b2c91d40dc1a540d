/*
 * Singleton key under which ContextFolder looks up and removes the interceptor element.
 */
package app.coroutine;

public final class InterceptorKey implements Key {
    public static final InterceptorKey INSTANCE = new InterceptorKey();
}
