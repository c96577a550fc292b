/*
 * Stores a SavedStateOwner as a view tag under the id from ResourceIds1.
 */
package app.savedstate;

import android.view.View;

public abstract class ViewTreeOwners {

    public static void setViewTreeSavedStateOwner(View emptyStateView, SavedStateOwner owner) {
        emptyStateView.setTag(ResourceIds1.savedStateIconId, owner);
    }

}
