/*
 * Produces the CreationExtras for building a ViewModel by trying three sources in turn: the
 * optional extrasProducer, then the default extras of the ViewModelStoreOwner held by ownerLazy,
 * then CreationExtras.Empty, so invoke never returns null.
 */
package com.talnenix.meldetro.ui.detail;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final Lazy ownerLazy;

    public CreationExtrasProvider(Function0 extrasProducer, Lazy ownerLazy) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.ownerLazy = ownerLazy;
    }

    @Override
    public final CreationExtras invoke() {
        // A null producer and a producer that returns null are treated alike; both fall through to
        // the owner's defaults.
        CreationExtras produced = this.extrasProducer != null ? (CreationExtras)this.extrasProducer.invoke() : null;
        CreationExtras result;
        if (produced != null) {
            result = produced;
        } else {
            ViewModelStoreOwner owner = FragmentViewModelLazyKt.a(this.ownerLazy);
            HasDefaultViewModelProviderFactory factoryOwner;
            // An owner without HasDefaultViewModelProviderFactory has no default extras, so it
            // ends with the empty extras, as does an owner whose defaults are null.
            if (owner instanceof HasDefaultViewModelProviderFactory) {
                factoryOwner = (HasDefaultViewModelProviderFactory) owner;
            } else {
                factoryOwner = null;
            }

            CreationExtras defaultExtras;
            if (factoryOwner != null) {
                defaultExtras = factoryOwner.getDefaultViewModelCreationExtras();
            } else {
                defaultExtras = null;
            }

            if (defaultExtras != null) {
                result = defaultExtras;
            } else {
                result = CreationExtras.Empty.INSTANCE;
            }
        }

        return result;
    }
}
