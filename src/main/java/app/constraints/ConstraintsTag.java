/*
 * Builds one log tag once, in the static initializer, through WorkManager's Logger.tagWithPrefix,
 * and returns that same string from every getTag call.
 */
package app.constraints;

import androidx.work.Logger;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConstraintsTag {
    private static final String tag;

    public static final String getTag() {
        return tag;
    }

    static {
        String tagWithPrefix = Logger.tagWithPrefix("WorkConstraintsTracker");
        Intrinsics.checkNotNullExpressionValue(tagWithPrefix, "tagWithPrefix(\"WorkConstraintsTracker\")");
        tag = tagWithPrefix;
    }
}
