/*
 * Concrete binding for the portfolio_stock_dividend_scroll layout. A static table maps each child
 * view id to a slot from 1 to 43. ViewDataBinding.mapBindings fills a 44-slot array using that
 * table, with slot 0 holding the root RelativeLayout. The private constructor casts the slots into
 * the parent constructor's argument order. dirtyFlags, guarded by synchronized, records pending
 * work: markDirty sets it and requests a rebind, and executeBindings only clears it, writing
 * nothing to the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talnenix.meldetro.R;

import meldetro.history.TickerViewModel;

public class PortfolioStockDividendScrollBindingImpl extends PortfolioStockDividendScrollBinding {
    /**
     * Maps each view resource id to its index in the bindings array. The index determines which
     * constructor argument receives the view. For example, R.id.fab2 maps to 43, so bindings[43]
     * becomes the fab field. In the same way current_price_2 fills currentPrice and qty2 fills
     * qty.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.port_item_swipe, 1);
        sViewsWithIds.put(R.id.r3, 2);
        sViewsWithIds.put(R.id.left3, 3);
        sViewsWithIds.put(R.id.market_value_big, 4);
        sViewsWithIds.put(R.id.divider3, 5);
        sViewsWithIds.put(R.id.r0, 6);
        sViewsWithIds.put(R.id.left0, 7);
        sViewsWithIds.put(R.id.gain_loss, 8);
        sViewsWithIds.put(R.id.divider31, 9);
        sViewsWithIds.put(R.id.r01, 10);
        sViewsWithIds.put(R.id.left02, 11);
        sViewsWithIds.put(R.id.current_price_2, 12);
        sViewsWithIds.put(R.id.divider32, 13);
        sViewsWithIds.put(R.id.r02, 14);
        sViewsWithIds.put(R.id.left021, 15);
        sViewsWithIds.put(R.id.average_cost, 16);
        sViewsWithIds.put(R.id.divider0, 17);
        sViewsWithIds.put(R.id.r1, 18);
        sViewsWithIds.put(R.id.left, 19);
        sViewsWithIds.put(R.id.qty2, 20);
        sViewsWithIds.put(R.id.divider1, 21);
        sViewsWithIds.put(R.id.r2, 22);
        sViewsWithIds.put(R.id.left2, 23);
        sViewsWithIds.put(R.id.total_cost, 24);
        sViewsWithIds.put(R.id.right2, 25);
        sViewsWithIds.put(R.id.income, 26);
        sViewsWithIds.put(R.id.divider5, 27);
        sViewsWithIds.put(R.id.r5, 28);
        sViewsWithIds.put(R.id.left5, 29);
        sViewsWithIds.put(R.id.dividend, 30);
        sViewsWithIds.put(R.id.right5, 31);
        sViewsWithIds.put(R.id.yield, 32);
        sViewsWithIds.put(R.id.divider6, 33);
        sViewsWithIds.put(R.id.r6, 34);
        sViewsWithIds.put(R.id.eff_yield_caption, 35);
        sViewsWithIds.put(R.id.effective_yield, 36);
        sViewsWithIds.put(R.id.divider2, 37);
        sViewsWithIds.put(R.id.trans_caption, 38);
        sViewsWithIds.put(R.id.transaction_recycler_view, 39);
        sViewsWithIds.put(R.id.caption, 40);
        sViewsWithIds.put(R.id.total, 41);
        sViewsWithIds.put(R.id.history_recycler_view, 42);
        sViewsWithIds.put(R.id.fab2, 43);
    }
    private final RelativeLayout mboundView0;

    public PortfolioStockDividendScrollBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 44 is the array length: slot 0 for the root plus slots 1 to 43 from the table. The null
        // argument means no included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 44, null, sViewsWithIds));
    }
    private PortfolioStockDividendScrollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means no observables are watched. Each index below must match the table:
        // the first argument, averageCost, takes bindings[16], which the table assigns to
        // R.id.average_cost, and the RelativeLayout passed for r2 is bindings[22], mapped from
        // R.id.r2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[33]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[43]
            , (android.widget.TextView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[42]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[4]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (android.widget.TextView) bindings[32]
            );
        // Slot 0 is the root view itself. It is kept as a RelativeLayout, and its tag is cleared
        // once mapping is done.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Runs after every field is assigned, so the first rebind it requests sees complete
        // bindings.
        markDirty();
    }
    /**
     * Field initializers run before the constructor body, so this all-ones value is replaced by
     * markDirty's 0x2 before construction finishes.
     */
    private long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Overwrites the flags with the single bit 0x2 rather than adding to them. The lock keeps this
     * write consistent with executeBindings clearing the field.
     */
    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any non-zero value counts as pending. Reading under the lock sees the latest write from
        // markDirty or executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(TickerViewModel Variable) {
        // Only stores the model. It sets no dirty bit and requests no rebind, so the views are not
        // refreshed by this call.
        this.mViewModel = Variable;
    }

    /**
     * Invoked by the binding framework when a requested rebind runs.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags means hasPendingBindings() reports nothing pending until markDirty runs again.
            this.dirtyFlags = 0;
        }
    }
}
