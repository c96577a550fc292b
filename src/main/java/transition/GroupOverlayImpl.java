package transition;

import android.view.View;

import androidx.annotation.RequiresApi;

/** Group version of {@link OverlayImpl}. */
@RequiresApi(18)
interface GroupOverlayImpl extends OverlayImpl {

    /** Adds a View to the overlay. */
    void addView(View view);

    /** Removes a View from the overlay. */
    void removeView(View view);

}
