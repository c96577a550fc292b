/*
 * Holds typed references to the fragment_home root ConstraintLayout and its text_home TextView;
 * inflate builds the view tree and hands it to bind, which either returns a complete binding or
 * throws when the TextView is absent.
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

public final class FragmentHomeBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textHome;

    private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textHome) {
        this.rootView = rootView;
        this.textHome = textHome;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach set to false makes LayoutInflater return this layout's own root
        // rather than the parent, which bind needs; attaching is then done by hand, so parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_home;
            TextView textHome = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textHome == null) {
                break missingId;
            }

            return new FragmentHomeBinding((ConstraintLayout) rootView, textHome);
        }
        // id still holds the id whose lookup failed, so the message names that view in the
        // package:type/entry form getResourceName returns.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
