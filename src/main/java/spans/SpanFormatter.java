/*
 * styled makes one coloured part and bind joins parts into a TextView, so a label and its value
 * can carry different colours.
 */
package spans;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds coloured text parts and puts a label and its value into a TextView.
 */
public final class SpanFormatter {

    /**
     * The whole text in the given colour; a colour of -1 (white) is applied like any other.
     */
    public Spannable styled(String text, int color) {
        // Null text becomes empty, which gives a span from 0 to 0. The exclusive flags keep text
        // inserted later at either edge uncoloured.
        SpannableString span = new SpannableString(text != null ? text : "");
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Shows the label, a space and the value, each keeping its own colour.
     */
    public void bind(TextView target, CharSequence label, CharSequence value) {
        target.setText(TextUtils.concat(label, " ", value));
    }
}
