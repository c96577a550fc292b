/*
 * Resolves one theme attribute to a resource id through a fresh TypedValue; no state is kept
 * between calls.
 */
package app.ui.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the current theme.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /**
     * The resource id the theme attribute attr points at, or 0 when the theme does not set it.
     */
    public static int resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        // True follows references to the final resource; an unset attribute leaves resourceId at
        // its initial 0.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
