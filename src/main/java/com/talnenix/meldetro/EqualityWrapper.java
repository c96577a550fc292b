/*
 * Adapts a Kotlin Function0 that returns Boolean to AppBarConfiguration.OnNavigateUpListener, so a
 * navigate-up event runs the function and returns its result.
 */
package com.talnenix.meldetro;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class EqualityWrapper implements AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {

    private final Function0<Boolean> value;

    public EqualityWrapper(Function0<Boolean> value) {
        this.value = value;
    }

    @Override
    public final boolean onNavigateUp() {
        return value.invoke();
    }

    @Override
    public final Function getFunctionDelegate() {
        return value;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two listeners are equal when both are FunctionAdapters that wrap equal functions, and
        // hashCode uses the same delegate, so equals and hashCode stay consistent.
        return obj instanceof AppBarConfiguration.OnNavigateUpListener
                && obj instanceof FunctionAdapter
                && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter)obj).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
