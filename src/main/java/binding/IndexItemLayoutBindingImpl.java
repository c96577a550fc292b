/*
 * Ties a binding that has nothing to bind to its root view; executing bindings and checking for
 * pending ones do nothing.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for index_item_layout, one row of the index list; it has no variables and only claims
 * its root view.
 */
public class IndexItemLayoutBindingImpl extends ViewDataBinding {

    public IndexItemLayoutBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The layout's inflation tag is cleared before setRootTag stores this binding on the root,
        // where later lookups find it.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
