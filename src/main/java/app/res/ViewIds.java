/*
 * Holds one view resource id constant, set in a static initializer.
 */
package app.res;

public abstract class ViewIds {

    public static final int viewId;

    static {
        viewId = 2131362190;
    }
}
