/*
 * Collection base whose final size() forwards to the abstract getSize(), the method subclasses
 * implement.
 */
package i5;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class BaseCollection<E> extends AbstractCollection<E> implements Collection<E>, u5.b_2 {
    @Override
    public final int size() {
        return this.getSize();
    }

    protected BaseCollection() {}

    public abstract int getSize();
}
