/*
 * Binds the activity_stock_dividend layout: a CoordinatorLayout root that holds a Toolbar. inflate
 * creates the views detached, adds them to the parent if asked, and calls bind. bind finds the
 * toolbar by id and either returns the holder or throws, naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talnenix.meldetro.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityStockDividendBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityStockDividendBinding(@NonNull CoordinatorLayout rootView,
                                         @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStockDividendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStockDividendBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the root is added only by the addView below; a
        // null parent with attachToParent true fails there.
        View root = inflater.inflate(R.layout.activity_stock_dividend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStockDividendBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup leave with break, which skips the return. It then
        // reaches the single throw while id still holds the lookup that failed.
        missingId:
        {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a CoordinatorLayout.
            return new ActivityStockDividendBinding((CoordinatorLayout) rootView, toolbar);
        }
        // getResourceName turns the numeric id into a readable name, giving for example "Missing
        // required view with ID: " followed by the toolbar's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
