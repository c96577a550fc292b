/*
 * Sends drawable additions and removals to the ViewOverlay of the given View, fetched once in the
 * constructor; added drawables are drawn above that view's content.
 */
package transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

class ViewOverlayImpl implements OverlayImpl {

    private final ViewOverlay mViewOverlay;

    ViewOverlayImpl(View view) {
        mViewOverlay = view.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        mViewOverlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        mViewOverlay.remove(drawable);
    }
}
