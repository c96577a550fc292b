/*
 * Set base whose final size() forwards to the abstract getSize(), which subclasses implement.
 */
package i5;

import java.util.AbstractSet;
import java.util.Set;

public abstract class BaseSet<E> extends AbstractSet<E> implements Set<E>, u5.b_2 {
    @Override
    public final int size() {
        return this.getSize();
    }

    protected BaseSet() {}

    public abstract int getSize();
}
