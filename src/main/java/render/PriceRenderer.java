/*
 * Joins the price and, on request, the change into one spannable so each part keeps its own
 * styling, then sets it on the TextView.
 */
package render;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Writes a ticker's price, and its change when withChange is set, into the detail sub-bar, and
 * shows the price block that holds it.
 */
public final class PriceRenderer {

    public void render(TextView target, Spannable price, Spannable change, Boolean withChange, ViewGroup container) {
        SpannableStringBuilder text = new SpannableStringBuilder(price);
        // A null withChange counts as false, and a null change is skipped.
        if (Boolean.TRUE.equals(withChange) && change != null) {
            text.append("  ").append(change);
        }
        target.setText(text);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }
}
