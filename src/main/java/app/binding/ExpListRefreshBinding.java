/*
 * Abstract data-binding base that exposes an ExpandableListView and a SwipeRefreshLayout as final
 * fields. A subclass maps both views out of the inflated layout and passes them in, along with the
 * binding component and its local field count.
 */
package app.binding;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class ExpListRefreshBinding extends ViewDataBinding {
    @NonNull
    public final ExpandableListView expListView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    protected ExpListRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ExpandableListView expListView, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expListView = expListView;
        this.swipeRefresh = swipeRefresh;
    }
}
