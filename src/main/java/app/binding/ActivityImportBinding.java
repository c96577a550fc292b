/*
 * Gives typed access to the activity_import layout: four buttons and a text view under a
 * LinearLayout root. inflate builds the tree and passes it to bind. bind looks up each child by id
 * in turn and throws a NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnenix.meldetro.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityImportBinding {
    private final LinearLayout root;

    public final Button exportButton;

    public final Button exportToCloudButton;

    public final Button importButton;

    public final Button importFromCloudButton;

    public final TextView firebaseUserData;

    private ActivityImportBinding(LinearLayout root, Button exportButton, Button exportToCloudButton, Button importButton, Button importFromCloudButton, TextView firebaseUserData) {
        this.root = root;
        this.exportButton = exportButton;
        this.exportToCloudButton = exportToCloudButton;
        this.importButton = importButton;
        this.importFromCloudButton = importFromCloudButton;
        this.firebaseUserData = firebaseUserData;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityImportBinding bind(View rootView) {
        // viewId is reassigned before each lookup, so the throw below always reports the id that
        // failed.
        int viewId = R.id.button_export;
        missingView: {
            Button button = (Button) ViewBindings.findChildViewById(rootView, viewId);
            if (button == null) {
                break missingView;
            }
            viewId = R.id.button_export_to_cloud;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView, viewId);
            if (button2 == null) {
                break missingView;
            }
            viewId = R.id.button_import;
            Button button3 = (Button) ViewBindings.findChildViewById(rootView, viewId);
            if (button3 == null) {
                break missingView;
            }
            viewId = R.id.button_import_from_cloud;
            Button button4 = (Button) ViewBindings.findChildViewById(rootView, viewId);
            if (button4 == null) {
                break missingView;
            }
            viewId = R.id.firebase_userdata;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (textView == null) {
                break missingView;
            }
            // The root is cast only once all five children are found. A root that is not a
            // LinearLayout raises ClassCastException rather than the missing-view error.
            return new ActivityImportBinding((LinearLayout) rootView, button, button2, button3, button4, textView);
        }
        // For example, if button_import is missing, viewId was set to R.id.button_import just
        // before the failed lookup, and the message names that resource.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ActivityImportBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach.
        return inflate(inflater, null, false);
    }

    public static ActivityImportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater only takes layout params from parent, and addView
        // does the attaching. This needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_import, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        return ActivityImportBinding.bind(view);
    }
}
