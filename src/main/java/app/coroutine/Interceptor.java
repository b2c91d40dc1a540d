package app.coroutine;

/**
 * The element stored under InterceptorKey.INSTANCE; ContextFolder keeps it outermost.
 */
public interface Interceptor extends Element {
}
