/*
 * Starts a coroutine by building a continuation from the block, its argument and the completion,
 * passing it through a second step, then resuming it once.
 */
package app.coroutine;

import h5.x_2;

import app.intercept.b_2;

import s5.p_2;

public abstract class CoroutineStarter {

    public static void startCoroutine(p_2 block, Object o,Continuation completion) {
        Continuation statement = b_2.a(block, o, completion);

        Continuation i = b_2.b(statement);
        i.resumeWith(h5.p_2.b(x_2.a));
    }
}
