/*
 * Calls the wrapped supplier on each invoke and casts its result to ViewModelStoreOwner, so a
 * supplier returning anything else fails with a ClassCastException.
 */
package com.talnenix.meldetro.ui.detail;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StoreOwnerSupplier extends Lambda implements Function0 {
    final Function0 supplier;

    public StoreOwnerSupplier(Function0 supplier) {
        super(0);
        this.supplier = supplier;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner)this.supplier.invoke();
    }
}
