/*
 * Typed holder for the activity_search layout, whose only bound view is its LinearLayout root.
 * inflate builds the tree, adds it to the parent only when asked, and bind wraps it without
 * looking up any child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnenix.meldetro.R;

public final class ActivitySearchBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearLayout;

    private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then attaches by hand; a null parent with attachToParent true fails
        // at addView.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        // Throws a NullPointerException with the message "rootView" rather than building a holder
        // whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The same view fills both rootView and linearLayout; a root of any other type throws
        // ClassCastException.
        return new ActivitySearchBinding((LinearLayout) rootView, (LinearLayout) rootView);
    }
}
