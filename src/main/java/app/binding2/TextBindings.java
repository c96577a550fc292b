/*
 * Helpers for binding text to a TextView. One attaches a text watcher and keeps it in a view tag,
 * so each rebind replaces the watcher it attached before. The other sets text only when it differs
 * from what is shown. The nested interfaces supply the listener type and two marker types that the
 * watcher binding accepts.
 */
package app.binding2;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import app.res.ViewIds;

public abstract class TextBindings {

    /**
     * Compares char by char and ignores spans. It returns true when exactly one side is null and
     * false when both are null; otherwise it returns true on a length difference or on the first
     * unequal char, as "ab" against "ac" at index 1.
     */
    private static boolean textDiffers(CharSequence charSequence, CharSequence charSequence2) {
        if ((charSequence == null) != (charSequence2 == null)) {
            return true;
        }
        if (charSequence == null) {
            return false;
        }
        int length = charSequence.length();
        if (length != charSequence2.length()) {
            return true;
        }
        int i = 0;
        while (i < length) {
            if (charSequence.charAt(i) != charSequence2.charAt(i)) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static void bindTextWatcher(TextView textView, TextChangeMarker textChangeMarker, TextChangeListener textChangeListener, TextBindingMarker textBindingMarker, InverseBindingListener bindingListener) {
        TextWatcher textWatcher1;
        TextWatcher textWatcher;
        // A watcher is made only when some argument is non-null. With all four null, the tag and
        // the previous watcher are cleared and nothing new is attached.
        if (textChangeMarker == null && textBindingMarker == null && textChangeListener == null && bindingListener == null) {
            textWatcher1 = null;
        } else {
            textWatcher1 = new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    TextChangeListener onChange = textChangeListener;
                    if (onChange != null) {
                        onChange.onTextChanged(charSequence, i, i2, i3);
                    }

                }
            };
        }

        // the previous watcher is kept as a view tag so it can be replaced
        textWatcher = (TextWatcher)ViewTags.swapTag(textView, textWatcher1, ViewIds.viewId);
        // The old watcher must be removed before the new one is added, or both would fire on every
        // edit.
        if (textWatcher != null) {
            textView.removeTextChangedListener(textWatcher);
        }

        if (textWatcher1 != null) {
            textView.addTextChangedListener(textWatcher1);
        }

    }

    public static void setTextSafely(TextView textView, CharSequence charSequence) {
        CharSequence charSequence1 = textView.getText();
        // Skips the same instance and treats null as equal to empty text, so clearing an empty
        // view does nothing. Setting identical text would still notify watchers and reset the
        // selection.
        if (charSequence != charSequence1 && (charSequence != null || charSequence1.length() != 0)) {
            if (charSequence instanceof Spanned) {
                if (charSequence.equals(charSequence1)) {
                    return;
                }
            } else if (!textDiffers(charSequence, charSequence1)) {
                return;
            }

            textView.setText(charSequence);
        }
    }

    public interface TextBindingMarker {
    }

    public interface TextChangeListener {
        void onTextChanged(CharSequence text, int start, int before, int count);
    }

    public interface TextChangeMarker {
    }

}
