/*
 * Maps a rising or falling flag to the colour resource used for the text.
 */
package app.color;

import com.talnenix.meldetro.R;

/**
 * The text colours that tell a rising value from a falling one.
 */
public final class ValueColors {
    /**
     * This is the only instance; callers go through ValueColors.Companion.colorResFor.
     */
    public static final Companion Companion = new Companion();

    private ValueColors() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Green for a value at or above zero, red below it.
         */
        public final int colorResFor(boolean positive) {
            return positive ? R.color.value_positive : R.color.value_negative;
        }
    }
}
