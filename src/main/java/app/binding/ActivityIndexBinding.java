/*
 * Gives typed access to the activity_index layout, whose root is a CoordinatorLayout. That root
 * fills both root and coordinator. bind requires the app bar, the navigation host fragment
 * container and the toolbar, checked in that order, and throws a NullPointerException naming the
 * first one it cannot find. inflate creates the tree, attaches it by hand if asked, then binds it.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.talnenix.meldetro.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityIndexBinding {
    private final CoordinatorLayout root;

    public final AppBarLayout appBar;

    public final CoordinatorLayout coordinator;

    public final FragmentContainerView navIndexHostFragment;

    public final Toolbar toolbar;

    private ActivityIndexBinding(CoordinatorLayout root, AppBarLayout appBar, CoordinatorLayout coordinator, FragmentContainerView navIndexHostFragment, Toolbar toolbar) {
        this.root = root;
        this.appBar = appBar;
        this.coordinator = coordinator;
        this.navIndexHostFragment = navIndexHostFragment;
        this.toolbar = toolbar;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ActivityIndexBinding bind(View rootView) {
        int viewId = R.id.app_bar;
        missingView: {
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, viewId);
            if (appBarLayout == null) {
                break missingView;
            }
            // Cast only after the app bar is found. The same object is later passed as both root
            // and coordinator.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
            viewId = R.id.nav_index_host_fragment;
            FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, viewId);
            if (fragmentContainerView == null) {
                break missingView;
            }
            viewId = R.id.toolbar;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingView;
            }
            return new ActivityIndexBinding(coordinatorLayout, appBarLayout, coordinatorLayout, fragmentContainerView, toolbar);
        }
        // getResourceName turns the numeric id that failed into its resource name for the message.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ActivityIndexBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static ActivityIndexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. It must be non-null if attachToParent is true,
        // since addView is called on it.
        View view = inflater.inflate(R.layout.activity_index, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }
}
