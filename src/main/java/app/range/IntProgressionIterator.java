/*
 * Walks an int progression from first to last by step, with hasRemaining marking whether a value
 * is still left. nextInt returns next and adds step, until it returns end; after that hasNext is
 * false, and a further call throws NoSuchElementException.
 */
package app.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;
    private boolean hasRemaining;
    private int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasElements = true;
        // The progression is empty when the step points away from last; for example first 5, last
        // 1, step 1 has no elements.
        if (step > 0 ? first > last : first < last) {
            hasElements = false;
        }
        this.hasRemaining = hasElements;
        this.next = !hasElements ? last : first;
    }

    @Override
    public int nextInt() {
        int current = this.next;
        // At end, the flag is cleared instead of advancing, so next stays at end.
        if (current == this.end) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            }
            this.hasRemaining = false;
        } else {
            this.next = this.step + current;
        }
        return current;
    }

    @Override
    public boolean hasNext() {
        return this.hasRemaining;
    }
}
