/*
 * Binds the portfolio chart layout to typed fields: inflate builds the view tree from the layout
 * and hands its root to bind, which finds the toolbar by id and fails at once if it is absent. The
 * binding keeps the root and the toolbar for the caller, which puts the root on screen through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.talnenix.meldetro.R;

/**
 * View binding for the portfolio chart layout: a LinearLayout root holding the toolbar (the
 * pager and tabs are looked up by id by the activity).
 */
public final class ActivityPortfolioChartBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityPortfolioChartBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPortfolioChartBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the root is inflated unattached and takes no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPortfolioChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only to supply layout params, with attaching left off; the addView
        // below does the attaching and needs a non-null parent when attachToParent is set.
        View root = inflater.inflate(R.layout.activity_portfolio_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the missing id instead of returning a half-built binding.
     */
    @NonNull
    public static ActivityPortfolioChartBinding bind(@NonNull View rootView) {
        int id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the root of the layout to be the LinearLayout itself.
        return new ActivityPortfolioChartBinding((LinearLayout) rootView, toolbar);
    }
}
