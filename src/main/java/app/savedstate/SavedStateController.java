/*
 * Ties a state registry, held in savedStateRegistry, to a SavedStateOwner's lifecycle. Attaching
 * is allowed only while lifecycle.b() returns INITIALIZED. performRestore attaches first if that
 * has not happened, then passes the bundle to the registry; performSave just passes its bundle
 * through.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.lifecycle.i_2;
import androidx.savedstate.Recreator;

/**
 * Provides the SavedStateRegistry and handles restoring the state in
 * the associated Lifecycle.
 */
public final class SavedStateController {

    public static final Factory Companion = new Factory();

    private final SavedStateOwner owner;

    private final androidx.savedstate.a_2 savedStateRegistry;

    /**
     * Set by performAttach; performRestore reads it to attach on first use.
     */
    private boolean restored;

    private SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new androidx.savedstate.a_2();
    }

    /**
     * Static shortcut to Companion.create. The constructor is private, so instances come only
     * through Factory.
     */
    public static final SavedStateController create(SavedStateOwner owner) {
        return Companion.create(owner);
    }

    public final androidx.savedstate.a_2 getSavedStateRegistry() {
        return savedStateRegistry;
    }

    public final void performAttach() {
        i_2 lifecycle = owner.N();
        boolean z = true;
        // Passes only when lifecycle.b() returns INITIALIZED, so an attach after the owner has
        // moved on throws.
        if (lifecycle.b() != i_2.b_2.INITIALIZED) {
            z = false;
        }
        if (!z) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage".toString());
        }
        lifecycle.a(new Recreator(owner));
        savedStateRegistry.e(lifecycle);
        restored = true;
    }

    public final void performRestore(Bundle savedState) {
        if (!restored) {
            performAttach();
        }
        i_2 lifecycle = owner.N();
        // The double negation reduces to: throw when lifecycle.b().c(STARTED) is true.
        if (!(!lifecycle.b().c(i_2.b_2.STARTED))) {
            throw new IllegalStateException(("performRestore cannot be called when owner is " + lifecycle.b()).toString());
        }
        savedStateRegistry.f(savedState);
    }

    public final void performSave(Bundle outBundle) {
        androidx.savedstate.a_2 registry = savedStateRegistry;
        registry.g(outBundle);
    }

    public static final class Factory {

        private Factory() {
        }

        public final SavedStateController create(SavedStateOwner owner) {
            return new SavedStateController(owner);
        }
    }
}
