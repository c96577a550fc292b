/*
 * Holds typed references to the views of the activity_main2 layout: a ConstraintLayout root, a
 * FragmentContainerView and a BottomNavigationView. inflate builds the view tree and passes it to
 * bind. bind looks up each required child by id and builds the holder, so every public field is
 * non-null once an instance exists. If a child is absent, bind throws and names the first id it
 * could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.talnenix.meldetro.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.viewbinding.ViewBindings;

public final class ActivityMain2Binding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final FragmentContainerView navHostFragment;

    @NonNull
    public final BottomNavigationView navView;

    private ActivityMain2Binding(@NonNull ConstraintLayout rootView,
                                 @NonNull ConstraintLayout layout, @NonNull FragmentContainerView navHostFragment,
                                 @NonNull BottomNavigationView navView) {
        this.rootView = rootView;
        this.layout = layout;
        this.navHostFragment = navHostFragment;
        this.navView = navView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attach, so the new root gets no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and then adds the root by hand, so bind gets the same tree
        // either way. If attachToParent is true, parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.activity_main2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMain2Binding bind(@NonNull View rootView) {
        // Throws ClassCastException if the inflated root is not a ConstraintLayout.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // id always holds the lookup in progress, so after a failed lookup it still names the
        // missing view. For example, if navHostFragment is found but nav_view is not, id is
        // R.id.nav_view when the exception is built.
        int id = R.id.navHostFragment;
        FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
        if (navHostFragment != null) {
            id = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView != null) {
                return new ActivityMain2Binding((ConstraintLayout) rootView, layout, navHostFragment,
                        navView);
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
