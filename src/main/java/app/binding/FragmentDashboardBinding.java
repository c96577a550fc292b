/*
 * Binds fragment_dashboard, a ConstraintLayout root with one TextView. inflate creates the tree
 * detached, adds it to the parent when asked, and passes it to bind. bind looks up the text view
 * by id and throws, naming that id, if it is absent. Only the three-argument inflate exists, so
 * callers always pass a parent argument, which may be null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talnenix.meldetro.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentDashboardBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.text_dashboard, whose name differs from this field's.
     */
    @NonNull
    public final TextView dashboardText;

    private FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull TextView dashboardText) {
        this.rootView = rootView;
        this.dashboardText = dashboardText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand; attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDashboardBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block to the throw below, with id still naming the view
        // that failed.
        missingId:
        {
            id = R.id.text_dashboard;
            TextView dashboardText = ViewBindings.findChildViewById(rootView, id);
            if (dashboardText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new FragmentDashboardBinding((ConstraintLayout) rootView, dashboardText);
        }
        // The numeric id is turned into its resource name so the exception message says which view
        // was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
