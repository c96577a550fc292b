package app.crash;

import b6.h2_2;
import b6.u0_2;

import t5.g_2;

/**
 * Abstract base joining h2_2 with u0_2.
 */
public abstract class AbstractExceptionHandler extends h2_2 implements u0_2 {
    // The marker parameter only distinguishes this constructor from the private one
    public AbstractExceptionHandler(g_2 marker) {
        this();
    }

    private AbstractExceptionHandler() {
    }
}
