/*
 * Installs a window-insets listener that adds the chosen inset sides to the view's padding as it
 * was when bind ran. It then makes sure insets are dispatched, either now or when the view
 * attaches.
 */
package utils;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Binding helper that pads a view by the system window insets (status bar, navigation bar) on the
 * sides asked for. The first four flags are the sides asked for on the previous bind, the last
 * four those asked for now; nothing changes when they are the same.
 */
public final class ProgressHelper {

    private ProgressHelper() {
    }

    public static void bind(View view, boolean previousLeft, boolean previousTop, boolean previousRight,
                            boolean previousBottom, boolean left, boolean top, boolean right, boolean bottom) {
        // Unchanged flags skip the whole setup, so the listener from the earlier bind stays in
        // place.
        if (previousLeft == left && previousTop == top && previousRight == right && previousBottom == bottom) {
            return;
        }
        // Padding is captured once, so each insets pass starts again from this base instead of
        // stacking insets. For example, a base top of 8 with a 24 status-bar inset gives 32 every
        // time.
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            v.setPadding(
                    paddingLeft + (left ? insets.getSystemWindowInsetLeft() : 0),
                    paddingTop + (top ? insets.getSystemWindowInsetTop() : 0),
                    paddingRight + (right ? insets.getSystemWindowInsetRight() : 0),
                    paddingBottom + (bottom ? insets.getSystemWindowInsetBottom() : 0));
            // Insets are returned unconsumed, so child views still receive them.
            return insets;
        });
        if (ViewCompat.isAttachedToWindow(view)) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing itself first makes the request run only on the first attach.
                    v.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
