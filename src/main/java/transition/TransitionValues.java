/*
 * Holds one View plus a string-keyed map of captured values and a list of target ids. Equality and
 * hashing depend only on the view and the values map; toString prints the view and each key-value
 * entry.
 */
package transition;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Data holder class for values that Transitions will read and interpret. */
public class TransitionValues {
    @NonNull
    @SuppressWarnings("WeakerAccess")
    public final Map<String, Object> values = new HashMap<>();

    /**
     * targetIds takes no part in equals or hashCode.
     */
    @NonNull
    @SuppressWarnings("WeakerAccess")
    final ArrayList targetIds = new ArrayList<>();

    @NonNull
    @SuppressWarnings("WeakerAccess")
    public View view;

    public TransitionValues(@NonNull View view) {
        this.view = view;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (!(o instanceof TransitionValues)) {
            return false;
        }
        TransitionValues that = (TransitionValues) o;
        // The view is compared by reference and the maps entry by entry. Two holders for the same
        // View with equal values are equal, and hashCode combines the same two fields.
        return view == that.view && values.equals(that.values);
    }

    @Override
    public int hashCode() {
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
