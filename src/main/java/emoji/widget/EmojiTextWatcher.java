/*
 * Runs EmojiCompat processing over text typed into an EditText, and when EmojiCompat is not yet
 * ready it registers an init callback that later processes the whole editable. Only onTextChanged
 * does work. Nothing happens when the watcher is disabled, when the view is in edit mode, or when
 * appliesEmoji is false and EmojiCompat is not configured. The callback is created once per
 * watcher and holds the EditText weakly, so a pending registration does not keep the view from
 * being collected.
 */
package emoji.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class EmojiTextWatcher implements TextWatcher {
    private EmojiCompat.InitCallback callback;
    private final boolean appliesEmoji;
    private boolean enabled;
    private final EditText editText;
    private int maxEmojiCount = Integer.MAX_VALUE;
    private int emojiStartIndex = 0;

    private static class WeakEditTextCallback extends EmojiCompat.InitCallback {
        private final Reference<EditText> editTextRef;

        WeakEditTextCallback(EditText editText) {
            this.editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            // get() returns null once the EditText has been collected, and processEditText screens
            // that out; passing 1 meets its guard.
            EmojiTextWatcher.processEditText((EditText) this.editTextRef.get(), 1);
        }
    }

    EmojiTextWatcher(EditText editText, boolean z) {
        this.editText = editText;
        this.appliesEmoji = z;
        this.enabled = true;
    }

    private EmojiCompat.InitCallback getCallback() {
        if (this.callback == null) {
            this.callback = new WeakEditTextCallback(this.editText);
        }
        return this.callback;
    }

    static void processEditText(EditText editText, int maxEmojiCount) {
        // Acts only when the second argument is exactly 1 and the view is attached; the selection
        // is saved before processing and put back afterwards so the cursor does not move.
        if (maxEmojiCount == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat.get().o(editable);
            EmojiInputFilter.updateSelection(editable, selectionStart, selectionEnd);
        }
    }

    private boolean shouldSkipProcessing() {
        return !this.enabled || (!this.appliesEmoji && !EmojiCompat.isConfigured());
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int arg0, int arg1, int arg2) {
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            if (this.callback != null) {
                EmojiCompat.get().t(this.callback);
            }
            this.enabled = enabled;
            if (enabled) {
                // processEditText acts only if d() returns 1, the same state in which
                // onTextChanged processes right away.
                processEditText(this.editText, EmojiCompat.get().d());
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
        // before <= count limits work to insertions and equal-length replacements, so deletions
        // are skipped; e.g. typing one character at 5 gives start 5, before 0, count 1, and the
        // range 5 to 6 is processed.
        if (!this.editText.isInEditMode() && !shouldSkipProcessing() && before <= count && (cs instanceof Spannable)) {
            int loadState = EmojiCompat.get().d();
            // State 1 processes the changed range now; states 0 and 3 wait for initialization
            if (loadState != 0) {
                if (loadState == 1) {
                    Spannable spannable = (Spannable) cs;
                    EmojiCompat.get().process(spannable, start, start + count, maxEmojiCount, emojiStartIndex);
                    return;
                }
                if (loadState != 3) {
                    return;
                }
            }
            EmojiCompat.get().s(getCallback());
        }
    }
}
