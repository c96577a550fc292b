package com.talnenix.meldetro;

import a1.d_2;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps a function value so two wrappers compare equal when their delegates are equal, which keeps
 * add and remove of the same listener consistent.
 */
public final class EqualityWrapper implements d_2.b_2, FunctionAdapter {

    private final s5.a_2 value;

    public EqualityWrapper(s5.a_2 value) {
        this.value = value;
    }

    @Override
    public final Function getFunctionDelegate() {
        return value;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof d_2.b_2
                && obj instanceof FunctionAdapter
                && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        // Hashes the delegate, which matches equals and keeps hash-based collections consistent.
        return getFunctionDelegate().hashCode();
    }
}
