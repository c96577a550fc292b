/*
 * Base for a context element that keeps its own key and hands minusKey, fold, get and plus to the
 * Element interface's shared default implementations, passing itself as the element. Subclasses
 * only have to supply the key through the constructor.
 */
package app.coroutine;

import s5.p_2;

public abstract class AbstractElement implements CoroutineContext.Element {

    /**
     * Set once in the constructor and returned unchanged by getKey; nothing else writes it.
     */
    private final CoroutineContext.Key key;

    public AbstractElement(final CoroutineContext.Key key) {
        this.key = key;
    }

    // Delegates to the interface's default implementations
    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public Object fold(Object initial, p_2 operation) {
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }
}
