/*
 * Returns the fragment given at construction on every invoke; StockDetailFragment wraps it in a
 * StoreOwnerSupplier so the fragment itself becomes the ViewModelStoreOwner.
 */
package com.talnenix.meldetro.ui.detail;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentSupplier extends Lambda implements Function0 {
    final Fragment fragment;

    public FragmentSupplier(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
