/*
 * Binds fragment_indexes, whose root LinearLayout and RecyclerView both come from binding tags.
 * Only markDirty sets dirty flags, always to 0x2, so every executeBindings pass that has work runs
 * the two ProgressHelper calls and then sets wasBound.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import utils.ProgressHelper;

public class FragmentIndexesBindingImpl extends FragmentIndexesBinding  {

    /**
     * Null because every view here carries a binding tag, so mapBindings fills both slots from
     * tags alone.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private boolean wasBound;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentIndexesBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root LinearLayout and slot 1 the RecyclerView, matching the casts in the
        // private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private FragmentIndexesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.indexesRecycler.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so every call returns false.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setIndexList(@Nullable indexes.IndexGroup IndexList) {
        this.mIndexList = IndexList;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock before any view work, so a markDirty
            // during the pass leaves 0x2 set for another pass.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The RecyclerView call receives wasBound in two argument positions and the root call
            // in one; both see false on the first pass and true afterwards.
            ProgressHelper.bind(this.indexesRecycler, false, this.wasBound, false, wasBound, false, true, false, true);
            ProgressHelper.bind(this.mboundView0, false, this.wasBound, false, false, false, true, false, false);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.wasBound = true;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
