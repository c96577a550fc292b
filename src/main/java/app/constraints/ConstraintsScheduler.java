/*
 * Contract to schedule a set of constraints and cancel all of them.
 */
package app.constraints;

public interface ConstraintsScheduler {
    void schedule(Iterable constraints);
    void cancelAll();
}
