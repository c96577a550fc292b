/*
 * Replaces a keyed view tag and returns the old value, or null if there was none; the key must be
 * a resource id.
 */
package app.binding2;

import android.util.SparseArray;
import android.view.View;

public abstract class ViewTags {
    private static final SparseArray tagStore = new SparseArray();

    public static Object swapTag(View view, Object newValue, int tagKey) {
        Object oldValue = view.getTag(tagKey);
        view.setTag(tagKey, newValue);
        return oldValue;
    }
}
