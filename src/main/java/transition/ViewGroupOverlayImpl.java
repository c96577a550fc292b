/*
 * Adapts a ViewGroup's overlay to GroupOverlayImpl. Drawable and view additions and removals go to
 * the ViewGroupOverlay fetched once in the constructor, and content added there is drawn above the
 * group's children.
 */
package transition;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import androidx.annotation.RequiresApi;

@RequiresApi(18)
class ViewGroupOverlayImpl implements GroupOverlayImpl {

    private final ViewGroupOverlay mViewGroupOverlay;

    ViewGroupOverlayImpl(ViewGroup group) {
        mViewGroupOverlay = group.getOverlay();
    }

    @Override
    public void addDrawable(Drawable drawable) {
        mViewGroupOverlay.add(drawable);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        mViewGroupOverlay.remove(drawable);
    }

    @Override
    public void addView(View view) {
        // ViewGroupOverlay.add removes a view from its current parent before adding it to the
        // overlay.
        mViewGroupOverlay.add(view);
    }

    @Override
    public void removeView(View view) {
        mViewGroupOverlay.remove(view);
    }

}
