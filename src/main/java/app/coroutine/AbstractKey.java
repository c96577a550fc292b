/*
 * Key that can stand in for a base key: it stores the root of the base-key chain plus a cast
 * function, so isSubKey accepts itself or that root, and tryCast converts an element through the
 * function.
 */
package app.coroutine;

import s5.l_2;

public abstract class AbstractKey implements CoroutineContext.Key {

    private final l_2 safeCast;

    private final CoroutineContext.Key topmostKey;

    public AbstractKey(
            final CoroutineContext.Key baseKey,
            final l_2 safeCast
    ) {
        this.safeCast = safeCast;
        // Chains collapse to their root: if A is built on B and B is built on C, which is not an
        // AbstractKey, A stores C.
        this.topmostKey = baseKey instanceof AbstractKey ? ((AbstractKey)baseKey).topmostKey : baseKey;
    }

    public final boolean isSubKey(final CoroutineContext.Key key) {
        return key == this || this.topmostKey == key;
    }

    public final CoroutineContext.Element tryCast(final CoroutineContext.Element element) {
        return (CoroutineContext.Element)this.safeCast.invoke(element);
    }
}
