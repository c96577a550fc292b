/*
 * Callback that exposes its context and receives a result through resumeWith.
 */
package app.coroutine;

public interface Continuation {
    CoroutineContext getContext();
    void resumeWith(Object result);
}
