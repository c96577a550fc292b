/*
 * Holds one layout resource id constant, set in a static initializer.
 */
package app.res;

public abstract class LayoutIds {

    public static final int layoutId;

    static {
        layoutId = 2130969562;
    }
}
