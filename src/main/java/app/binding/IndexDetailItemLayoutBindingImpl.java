/*
 * Puts one IndexDetail's label and value into two TextViews. setIndexDetail stores the object,
 * sets bit 0x1 and requests a rebind, and markDirty, called by the constructor and invalidateAll,
 * sets the flags to 0x2. executeBindings takes and clears the flags and, if either bit is set,
 * reads both strings and passes them to TextBindings.setTextSafely; with a null IndexDetail both
 * views get null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding2.TextBindings;

public class IndexDetailItemLayoutBindingImpl extends IndexDetailItemLayoutBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public IndexDetailItemLayoutBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 the root ConstraintLayout, 1 labelText, 2 valueText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private IndexDetailItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.labelText.setTag(null);
        this.valueText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // Replaces rather than ORs, dropping a pending 0x1; that suffices because 0x2 also
            // passes the 0x3 test in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the one setIndexDetail passes to notifyPropertyChanged; other ids are refused
        // with false.
        if (3 == variableId) {
            setIndexDetail((com.talnenix.meldetro.model.IndexDetail) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
    public void setIndexDetail(@Nullable com.talnenix.meldetro.model.IndexDetail IndexDetail) {
        this.mIndexDetail = IndexDetail;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a setIndexDetail during the pass keeps its bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String indexDetailLabel = null;
        com.talnenix.meldetro.model.IndexDetail indexDetail = mIndexDetail;
        java.lang.String indexDetailValue = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (indexDetail != null) {
                    // read IndexDetail.label
                    indexDetailLabel = indexDetail.getLabel();
                    // read IndexDetail.value
                    indexDetailValue = indexDetail.getValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextBindings.setTextSafely(this.labelText, indexDetailLabel);
            TextBindings.setTextSafely(this.valueText, indexDetailValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
