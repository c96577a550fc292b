/*
 * Base class for read-only iterators, driven by a state field. Subclasses produce elements through
 * computeNext, which must call setNext or done. hasNext computes the next element lazily, at most
 * once per element. next resets the state to NotReady so that the following hasNext computes
 * again.
 */
package i5;

import java.util.Iterator;
import java.util.NoSuchElementException;

import i5.r0_2;

public abstract class AbstractIterator<T> implements Iterator<T>, u5.a_2 {

    private r0_2 state = r0_2.NotReady;
    private T value;

    private final boolean tryToComputeNext() {
        // The state is set to Failed before computeNext runs. If computeNext neither calls setNext
        // nor done, or throws, the state stays Failed and later hasNext calls throw.
        this.state = r0_2.Failed;
        this.computeNext();
        return this.state == r0_2.Ready;
    }

    protected final void done() {
        this.state = r0_2.Done;
    }

    protected final void setNext(T t) {
        this.value = t;
        this.state = r0_2.Ready;
    }

    @Override
    public boolean hasNext() {
        r0_2 current = this.state;
        r0_2 failed = r0_2.Failed;
        // A Failed state makes hasNext throw IllegalArgumentException instead of retrying the
        // computation.
        int notFailed = current != failed ? 1 : 0;
        if (!(notFailed != 0)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        switch (current) {
            // Reached only for NotReady, because Failed was rejected above.
            default: {
                return this.tryToComputeNext();
            }
            case Done: {
                return false;
            }
            case Ready: {
                return true;
            }
        }
    }

    @Override
    public T next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        // Clearing Ready makes the next hasNext call fetch a new element instead of returning this
        // one again.
        this.state = r0_2.NotReady;
        return this.value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Implementations call setNext() with the next element, or done() when there is none
    protected abstract void computeNext();
}
