/*
 * Concrete binding for settings_activity, with a LinearLayout root that holds the toolbar and a
 * FrameLayout. Its only binding step runs when dirty bit 1 is set. That step passes the root to
 * ProgressHelper.bind with fixed flags, plus whether this binding has already run once.
 * invalidateAll sets exactly that bit and requests a rebind, so the constructor schedules the
 * first pass, and after that pass isInitialized stays true.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnenix.meldetro.R;
import utils.ProgressHelper;

public class SettingsActivityBindingImpl extends SettingsActivityBinding {

    @NonNull
    private final LinearLayout containerLayout;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // length = 3;

    private boolean isInitialized;

    /**
     * Starts with all bits set; invalidateAll in the constructor narrows it to bit 1 before any
     * pass runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar sits in slot 1 and the FrameLayout in slot 2; slot 0 is the LinearLayout
        // root.
        sViewsWithIds.put(R.id.container_toolbar, 1);
        sViewsWithIds.put(R.id.frame_settings, 2);
    }

    public SettingsActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SettingsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar) bindings[1], (FrameLayout) bindings[2]);
        // The root is kept here rather than in the base class, because only this class's binding
        // step uses it.
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // The flags are copied and cleared together under the lock, so a request made during
            // the pass is kept for the next one.
            this.mDirtyFlags = 0L;
        }
        long loading = 0x1L & dirtyFlags;
        // Only bit 1 is tested. Because no setter exists and invalidateAll sets that bit,
        // ProgressHelper.bind runs after each invalidateAll, getting isInitialized false on the
        // first pass and true on later ones.
        if ((loading != 0L)) {
            ProgressHelper.bind(this.containerLayout, false, this.isInitialized,
                    false,
                    false
                    , false, true
                    , false, false);
        }
        if (loading != 0L) {
            // Set only after the call, so the first ProgressHelper.bind still sees false.
            this.isInitialized = true;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id but stores nothing, since this binding has no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the one executeBindings tests, so this always causes a ProgressHelper.bind
            // call on the next pass.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
}
