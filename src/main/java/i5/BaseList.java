/*
 * List base that makes size() and remove(int) final and forwards them to the abstract getSize()
 * and removeAt(), which subclasses must implement.
 */
package i5;

import java.util.AbstractList;
import java.util.List;

public abstract class BaseList<E> extends AbstractList<E> implements List<E>, u5.c_2 {
    @Override
    public final E remove(int index) {
        return this.removeAt(index);
    }

    public abstract E removeAt(int i);

    @Override
    public final int size() {
        return this.getSize();
    }

    protected BaseList() {}

    public abstract int getSize();
}
