/*
 * Gives typed access to the views of the activity_google layout. inflate builds the view tree and
 * passes it to bind. bind looks up each required child by id in a fixed order and returns a holder
 * whose fields never change. If any lookup comes back null, bind throws a NullPointerException
 * that names the missing id. The root LinearLayout fills two fields, root and container, so both
 * refer to the same object.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnenix.meldetro.R;
import com.google.android.gms.common.SignInButton;

public final class ActivityGoogleBinding {
    private final LinearLayout root;

    public final TextView detail;

    public final Button disconnectButton;

    /**
     * Same object as root, because bind passes the cast root view for both arguments.
     */
    public final LinearLayout container;

    public final Button mainScreenButton;

    public final ProgressBar progressBar;

    public final SignInButton signInButton;

    public final LinearLayout signOutAndDisconnect;

    public final Button signOutButton;

    public final TextView status;

    public final TextView titleText;

    /**
     * Private, so bind is the only way to get an instance, and every field it sets is non-null.
     */
    private ActivityGoogleBinding(LinearLayout root, TextView detail, Button disconnectButton, LinearLayout container, Button mainScreenButton, ProgressBar progressBar, SignInButton signInButton, LinearLayout signOutAndDisconnect, Button signOutButton, TextView status, TextView titleText) {
        this.root = root;
        this.detail = detail;
        this.disconnectButton = disconnectButton;
        this.container = container;
        this.mainScreenButton = mainScreenButton;
        this.progressBar = progressBar;
        this.signInButton = signInButton;
        this.signOutAndDisconnect = signOutAndDisconnect;
        this.signOutButton = signOutButton;
        this.status = status;
        this.titleText = titleText;
    }

    /**
     * Returns the outermost view of the bound tree, which is also the container field.
     */
    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityGoogleBinding bind(View rootView) {
        // viewId always holds the id currently being looked up, so after a break the error path
        // below can name exactly the view that was missing.
        int viewId = R.id.detail;
        // Any break leaves this labeled block, skips the return and falls through to the throw.
        // Only reaching the end of all lookups returns a binding.
        missingView: {
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (textView == null) {
                break missingView;
            }
            viewId = R.id.disconnectButton;
            Button button = (Button) ViewBindings.findChildViewById(rootView, viewId);
            if (button == null) {
                break missingView;
            }
            // This is a cast, not a lookup. If the root is not a LinearLayout, this fails with
            // ClassCastException instead of taking the missing-view path.
            LinearLayout linearLayout = (LinearLayout) rootView;
            viewId = R.id.mainScreenButton;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView, viewId);
            if (button2 == null) {
                break missingView;
            }
            viewId = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
            if (progressBar == null) {
                break missingView;
            }
            viewId = R.id.signInButton;
            SignInButton signInButton = (SignInButton) ViewBindings.findChildViewById(rootView, viewId);
            if (signInButton == null) {
                break missingView;
            }
            viewId = R.id.signOutAndDisconnect;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
            if (linearLayout2 == null) {
                break missingView;
            }
            viewId = R.id.signOutButton;
            Button button3 = (Button) ViewBindings.findChildViewById(rootView, viewId);
            if (button3 == null) {
                break missingView;
            }
            viewId = R.id.status;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (textView2 == null) {
                break missingView;
            }
            viewId = R.id.titleText;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, viewId);
            if (textView3 == null) {
                break missingView;
            }
            return new ActivityGoogleBinding(linearLayout, textView, button, linearLayout, button2, progressBar, signInButton, linearLayout2, button3, textView2, textView3);
        }
        // For example, if signOutButton is absent, the first seven lookups succeed and viewId is
        // R.id.signOutButton at the break, so the message ends with that id's resource name.
        String resourceName = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates without a parent, so the new tree is left detached.
     */
    public static ActivityGoogleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup)null, false);
    }

    public static ActivityGoogleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so that its layout params apply. Attaching is done by hand
        // below, so parent must be non-null whenever attachToParent is true.
        View view = inflater.inflate(R.layout.activity_google, parent, false);

        if (attachToParent) {
            parent.addView(view);
        }

        // bind runs after any addView, so a missing view throws only once the tree is already
        // attached.
        return bind(view);
    }
}
