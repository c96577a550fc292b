/*
 * Binds the activity_watch_list layout, a CoordinatorLayout root with a Toolbar child. inflate
 * builds the tree detached, attaches it only on request, and hands it to bind. bind returns a
 * holder when the toolbar is found by id and throws naming that id when it is not.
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

public final class ActivityWatchListBinding {

    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityWatchListBinding(@NonNull CoordinatorLayout rootView,
                                     @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWatchListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWatchListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached and attaching afterwards keeps the result of bind the same in both
        // cases; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_watch_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWatchListBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block on a null lookup jumps past the return to the shared throw,
        // while id still names the view that failed.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout's root is not a
            // CoordinatorLayout.
            return new ActivityWatchListBinding((CoordinatorLayout) rootView, toolbar);
        }
        // Reached only after a failed lookup; the id is turned into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
