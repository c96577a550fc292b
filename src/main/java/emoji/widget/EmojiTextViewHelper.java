/*
 * Adds or strips emoji processing on a TextView through two hooks: its InputFilter array and its
 * TransformationMethod. Every public method forwards to one strategy picked in the constructor.
 * EnabledHelper always applies changes, while DisabledHelper passes values through untouched until
 * EmojiCompat reports it is configured, and then forwards to an inner EnabledHelper. The shared
 * state is that EnabledHelper's enabled flag: when true the filters gain an EmojiInputFilter and
 * the transformation is wrapped in EmojiTransformationMethod, and when false both are taken out.
 */
package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {
    private final HelperBase helper;

    /**
     * Strategy contract: applyFilters and wrapTransformationMethod return the value the caller
     * should install, while setEnabled and setAllCaps may push changes onto the TextView
     * themselves.
     */
    abstract static class HelperBase {
        abstract InputFilter[] applyFilters(InputFilter[] inputFilterArr);

        public abstract boolean isEnabled();

        abstract void setAllCaps(boolean z);

        abstract void setEnabled(boolean z);

        abstract TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod);

        HelperBase() {
        }
    }

    /**
     * Applies emoji handling unconditionally and starts enabled; its single EmojiInputFilter
     * instance is the marker that addEmojiFilter looks for, so this helper adds at most one filter
     * to a TextView.
     */
    private static class EnabledHelper extends HelperBase {
        private boolean enabled;
        private final EmojiInputFilter emojiFilter;
        private final TextView textView;

        EnabledHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        /**
         * When this helper's own filter is already present (compared by identity), the input array
         * itself is returned, so repeated calls do not grow it; otherwise it copies into an array
         * one longer with the filter last, e.g. [A, B] becomes [A, B, E].
         */
        private InputFilter[] addEmojiFilter(InputFilter[] uddingFilters) {
            int N = uddingFilters.length;
            for (int i = 0; i < N; i++) {
                if (uddingFilters[i] == this.emojiFilter) {
                    return uddingFilters;
                }
            }
            InputFilter[] newArray = new InputFilter[(uddingFilters.length + 1)];
            System.arraycopy(uddingFilters, 0, newArray, 0, N);
            newArray[N] = this.emojiFilter;
            return newArray;
        }

        /**
         * Keys are array positions, so the caller can skip entries by index; any EmojiInputFilter
         * counts, not only this helper's own.
         */
        private SparseArray<InputFilter> findEmojiFilters(InputFilter[] inputFilters) {
            SparseArray<InputFilter> emojiFilters = new SparseArray<>(1);
            for (int i = 0; i < inputFilters.length; i++) {
                InputFilter inputFilter = inputFilters[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    emojiFilters.put(i, inputFilter);
                }
            }
            return emojiFilters;
        }

        /**
         * Returns the same array when nothing matches; otherwise copies the rest in order, e.g.
         * [A, E, B] finds key 1 and yields the two-element [A, B].
         */
        private InputFilter[] removeEmojiFilters(InputFilter[] arr) {
            SparseArray<InputFilter> emojiFilters = findEmojiFilters(arr);
            if (emojiFilters.size() == 0) {
                return arr;
            }
            int arrLength = arr.length;
            InputFilter[] result = new InputFilter[(arr.length - emojiFilters.size())];
            int resultIter = 0;
            for (int i = 0; i < arrLength; i++) {
                if (emojiFilters.indexOfKey(i) < 0) {
                    result[resultIter] = arr[i];
                    resultIter++;
                }
            }
            return result;
        }

        /**
         * Anything not wrapped in EmojiTransformationMethod, null included, comes back unchanged.
         */
        private TransformationMethod unwrapTransformationMethod(TransformationMethod transformation) {
            return transformation instanceof EmojiTransformationMethod ? ((EmojiTransformationMethod) transformation).getWrapped() : transformation;
        }

        private void updateFilters() {
            InputFilter[] filtered = applyFilters(this.textView.getFilters());
            this.textView.setFilters(filtered);
        }

        /**
         * Wrapping is idempotent, and a PasswordTransformationMethod is returned unwrapped; a null
         * transformation fails both instanceof tests and so gets wrapped.
         */
        private TransformationMethod wrapTransformationMethod2(TransformationMethod transformation) {
            if (transformation instanceof EmojiTransformationMethod) {
                return transformation;
            }
            return transformation instanceof PasswordTransformationMethod ? transformation : new EmojiTransformationMethod(transformation);
        }

        @Override
        InputFilter[] applyFilters(InputFilter[] filters) {
            if (!this.enabled) {
                return removeEmojiFilters(filters);
            }
            return addEmojiFilter(filters);
        }

        @Override
        public boolean isEnabled() {
            return this.enabled;
        }

        @Override
        void setAllCaps(boolean allCap) {
            // Only turning caps on re-applies the wrapping; false leaves the current
            // transformation as it is.
            if (allCap) {
                updateTransformation();
            }
        }

        @Override
        void setEnabled(boolean enabled) {
            // The flag must be written first because both updates below read it to choose between
            // adding and removing.
            this.enabled = enabled;
            updateTransformation();
            updateFilters();
        }

        @Override
        TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (this.enabled) {
                return wrapTransformationMethod2(transformationMethod);
            }
            return unwrapTransformationMethod(transformationMethod);
        }

        /**
         * Records the flag without touching the TextView, for DisabledHelper to use while
         * EmojiCompat is not configured.
         */
        void setEnabledFlag(boolean z) {
            this.enabled = z;
        }

        void updateTransformation() {
            this.textView.setTransformationMethod(wrapTransformationMethod(this.textView.getTransformationMethod()));
        }
    }

    /**
     * Gates every EnabledHelper action on EmojiCompat.isConfigured(); until then filters and
     * transformations pass through unchanged.
     */
    private static class DisabledHelper extends HelperBase {
        private final EnabledHelper enabledHelper;

        DisabledHelper(TextView textView) {
            this.enabledHelper = new EnabledHelper(textView);
        }

        private boolean isEmojiUnavailable() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        InputFilter[] applyFilters(InputFilter[] filters) {
            if (isEmojiUnavailable()) {
                return filters;
            }
            return this.enabledHelper.applyFilters(filters);
        }

        @Override
        public boolean isEnabled() {
            // Reports the inner flag even while unconfigured, so it reads true until
            // setEnabled(false) is called.
            return this.enabledHelper.isEnabled();
        }

        @Override
        void setAllCaps(boolean allCap) {
            if (!isEmojiUnavailable()) {
                this.enabledHelper.setAllCaps(allCap);
            }
        }

        @Override
        void setEnabled(boolean enabled) {
            // While unconfigured only the flag is stored, so once EmojiCompat is configured the
            // next applyFilters or wrap call already honours the caller's choice.
            if (isEmojiUnavailable()) {
                this.enabledHelper.setEnabledFlag(enabled);
            } else {
                this.enabledHelper.setEnabled(enabled);
            }
        }

        @Override
        TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (isEmojiUnavailable()) {
                return transformationMethod;
            }
            return this.enabledHelper.wrapTransformationMethod(transformationMethod);
        }
    }

    /**
     * true picks EnabledHelper, which acts whether or not EmojiCompat is configured; false picks
     * DisabledHelper, which waits for configuration.
     */
    public EmojiTextViewHelper(TextView textView, boolean enabledByDefault) {
        androidx.core.util.h_2.h(textView, "textView cannot be null");
        if (enabledByDefault) {
            this.helper = new EnabledHelper(textView);
        } else {
            this.helper = new DisabledHelper(textView);
        }
    }

    public InputFilter[] applyFilters(InputFilter[] uddingFilters) {
        return this.helper.applyFilters(uddingFilters);
    }

    public boolean isEnabled() {
        return this.helper.isEnabled();
    }

    public void setAllCaps(boolean allCap) {
        this.helper.setAllCaps(allCap);
    }

    public void setEnabled(boolean enabled) {
        this.helper.setEnabled(enabled);
    }

    public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        return this.helper.wrapTransformationMethod(transformationMethod);
    }
}
