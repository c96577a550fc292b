/*
 * Concrete binding for a layout whose root is a SwipeRefreshLayout holding an ExpandableListView.
 * The constructor maps the views into an array, passes them to the base class, then marks the
 * binding dirty. executeBindings only clears the dirty flags, since the layout declares no
 * variables and nothing is written to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnenix.meldetro.R;

public class ExpListRefreshBindingImpl extends ExpListRefreshBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so a binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the list view is mapped by id, at slot 1; slot 0 holds the root, as the cast of
        // bindings[0] to SwipeRefreshLayout shows.
        sViewsWithIds.put(R.id.expListView, 1);
    }

    public ExpListRefreshBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 2 covers the root at slot 0 and the list view at slot 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ExpListRefreshBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ExpandableListView) bindings[1], (SwipeRefreshLayout) bindings[0]);
        // Clears the root view's tag before setRootTag records this binding on it.
        this.swipeRefresh.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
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

    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value makes hasPendingBindings return true; requestRebind then
            // schedules executeBindings, which resets the flags to 0.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout declares no variables.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
