/*
 * A context element that is itself a one-entry context: lookups, removal and addition go through
 * ContextUtils, and the key is fixed at construction.
 */
package app.coroutine;

import kotlin.jvm.functions.Function2;

import contexts.ContextUtils;

public abstract class ContextElement implements Element {
    public final Key key;

    public ContextElement(Key key) {
        this.key = key;
    }

    @Override
    public Element getElement(Key key) {
        return ContextUtils.getElement(this, key);
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return ContextUtils.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return ContextUtils.plus(this, context);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }
}
