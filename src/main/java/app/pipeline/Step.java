/*
 * Base for steps that carry two fixed ints, from and to, and act on a RequestItem in execute.
 */
package app.pipeline;

import request.RequestItem;

public abstract class Step {
    public final int from;
    public final int to;

    public Step(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public abstract void execute(RequestItem rt);
}
