/*
 * Concrete data binding for the portfolio summary layout: a SwipeRefreshLayout root holding
 * RelativeLayout rows of caption and value TextViews, divider views, two RecyclerViews and a
 * FloatingActionButton. A static table maps each view id to a slot in the array that mapBindings
 * fills. The private constructor then casts each of the 43 slots and hands them to the base class
 * in that class's parameter order. No variables are declared, so executeBindings only clears the
 * dirty flags and never writes to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnenix.meldetro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PortfolioSummaryBinding extends PortfolioStockDividendBaseBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // length = 43;
    private long mDirtyFlags = -1L;

    static {
        // Ids fill slots 1 through 42; slot 0 is the root, which the constructor reads as a
        // SwipeRefreshLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.r3, 1);
        sViewsWithIds.put(R.id.left3, 2);
        sViewsWithIds.put(R.id.market_value_big, 3);
        sViewsWithIds.put(R.id.divider3, 4);
        sViewsWithIds.put(R.id.r0, 5);
        sViewsWithIds.put(R.id.left0, 6);
        sViewsWithIds.put(R.id.gain_loss, 7);
        sViewsWithIds.put(R.id.divider31, 8);
        sViewsWithIds.put(R.id.r01, 9);
        sViewsWithIds.put(R.id.left02, 10);
        sViewsWithIds.put(R.id.current_price_2, 11);
        sViewsWithIds.put(R.id.divider32, 12);
        sViewsWithIds.put(R.id.r02, 13);
        sViewsWithIds.put(R.id.left021, 14);
        sViewsWithIds.put(R.id.average_cost, 15);
        sViewsWithIds.put(R.id.divider0, 16);
        sViewsWithIds.put(R.id.r1, 17);
        sViewsWithIds.put(R.id.left, 18);
        sViewsWithIds.put(R.id.qty2, 19);
        sViewsWithIds.put(R.id.divider1, 20);
        sViewsWithIds.put(R.id.r2, 21);
        sViewsWithIds.put(R.id.left2, 22);
        sViewsWithIds.put(R.id.total_cost, 23);
        sViewsWithIds.put(R.id.right2, 24);
        sViewsWithIds.put(R.id.income, 25);
        sViewsWithIds.put(R.id.divider5, 26);
        sViewsWithIds.put(R.id.r5, 27);
        sViewsWithIds.put(R.id.left5, 28);
        sViewsWithIds.put(R.id.dividend, 29);
        sViewsWithIds.put(R.id.right5, 30);
        sViewsWithIds.put(R.id.yield, 31);
        sViewsWithIds.put(R.id.divider6, 32);
        sViewsWithIds.put(R.id.r6, 33);
        sViewsWithIds.put(R.id.eff_yield_caption, 34);
        sViewsWithIds.put(R.id.effective_yield, 35);
        sViewsWithIds.put(R.id.divider2, 36);
        sViewsWithIds.put(R.id.trans_caption, 37);
        sViewsWithIds.put(R.id.transaction_recycler_view, 38);
        sViewsWithIds.put(R.id.caption, 39);
        sViewsWithIds.put(R.id.total, 40);
        sViewsWithIds.put(R.id.history_recycler_view, 41);
        sViewsWithIds.put(R.id.fab2, 42);
    }

    public PortfolioSummaryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 43 must equal the highest slot in sViewsWithIds plus one, or the slot for
        // fab2 would not fit in the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 43, null, sViewsWithIds));
    }

    private PortfolioSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every slot from 0 to 42 is passed exactly once, in the order of the base constructor's
        // parameters. A shifted index either throws ClassCastException or, between two TextViews,
        // silently binds a view to the wrong field.
        super(bindingComponent, root, 0, (TextView) bindings[15], (TextView) bindings[39], (TextView) bindings[11]
                , (TextView) bindings[29],
                (View) bindings[16], (View) bindings[20], (View) bindings[36], (View) bindings[4], (View) bindings[8]
                , (View) bindings[12]
                , (View) bindings[26], (View) bindings[32], (TextView) bindings[34], (TextView) bindings[35], (FloatingActionButton) bindings[42], (TextView) bindings[7], (RecyclerView) bindings[41], (TextView) bindings[25], (TextView) bindings[18],
                (TextView) bindings[6]
                , (TextView) bindings[10], (TextView) bindings[14], (TextView) bindings[22], (TextView) bindings[2], (TextView) bindings[28], (TextView) bindings[3]
                , (SwipeRefreshLayout) bindings[0], (TextView) bindings[19], (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[9], (RelativeLayout) bindings[13], (RelativeLayout) bindings[17]
                , (RelativeLayout) bindings[21],
                (RelativeLayout) bindings[1], (RelativeLayout) bindings[27], (RelativeLayout) bindings[33]
                , (TextView) bindings[24], (TextView) bindings[30], (TextView) bindings[40], (TextView) bindings[23], (TextView) bindings[37], (RecyclerView) bindings[38], (TextView) bindings[31]);
        // Clears the tag of portItemSwipe before setRootTag records this binding on the root.
        this.portItemSwipe.setTag(null);
        setRootTag(root);
        // Sets the dirty flags so hasPendingBindings reports true and a first pass is scheduled.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass; afterwards hasPendingBindings returns
            // false until invalidateAll runs again.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value marks the binding pending; requestRebind schedules the pass that
            // resets it.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }
}
