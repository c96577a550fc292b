/*
 * Sets up ItemTouchHelper for horizontal swipes only and leaves the removal to subclasses, which
 * use the Context kept here.
 */
package swipe;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe left or right to delete a row; rows cannot be dragged. Subclasses delete the swiped item
 * in onSwiped.
 */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    protected final Context context;

    public SwipeToDeleteCallback(Context context) {
        // No drag directions (0) and both horizontal swipe directions.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.context = context;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        // false: no item is moved.
        return false;
    }
}
