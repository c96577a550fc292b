package app.savedstate;

import com.talnenix.meldetro.R;

/**
 * Holds the tag key that ViewTreeOwners.setViewTreeSavedStateOwner writes under.
 */
public abstract class ResourceIds1 {

    // Tag key under which a view stores its SavedStateOwner
    public static final int savedStateIconId = R.id.view_tree_saved_state_owner;

}
