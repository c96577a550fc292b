/*
 * Wraps a ViewGroup's overlay and turns layout suppression on or off. On Q and later
 * suppressLayout is called directly. Earlier versions try the same call and stop trying after the
 * first NoSuchMethodError.
 */
package transition;

import android.os.Build;
import android.view.ViewGroup;

abstract class ViewGroupUtils {

    // 包装ViewGroup的overlay层
    static GroupOverlayImpl createOverlayImpl(ViewGroup group) {
        return  new ViewGroupOverlayImpl(group);
    }

    private static boolean sSuppressLayoutSupported = true;

    private static void suppressLayoutLegacy(ViewGroup group, boolean suppress) {
        if (sSuppressLayoutSupported) {
            try {
                group.suppressLayout(suppress);
            } catch (NoSuchMethodError e) {
                // The static flag remembers the failure for the whole process, so later calls on
                // such devices skip suppression instead of throwing again.
                sSuppressLayoutSupported = false;
            }
        }
    }

    static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            group.suppressLayout(suppress);
        } else {
            suppressLayoutLegacy(group, suppress);
        }
    }
}
