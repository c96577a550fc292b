/*
 * Singleton context that holds no elements: fold returns the initial value untouched, get finds
 * nothing, minusKey returns the same object, and plus returns the other context. This makes it the
 * identity when contexts are combined.
 */
package app.coroutine;

import java.io.Serializable;

import s5.p_2;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {

    /**
     * Shared instance; the private constructor below stops code outside the class from creating
     * more.
     */
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    // Prevent external instantiation
    private EmptyCoroutineContext() { }

    @Override
    public Object fold(Object initial, p_2 operation) {
        return initial;
    }

    @Override
    public Element get(Key key) {
        return null;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return this;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return context;
    }

    @Override
    public int hashCode() {
        // A fixed hash fits a context that carries no state.
        return 0;
    }

    @Override
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
