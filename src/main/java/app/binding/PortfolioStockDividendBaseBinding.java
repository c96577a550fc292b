/*
 * Abstract data-binding base that holds typed references to 43 views in a stock detail screen:
 * text fields, plain View dividers, RelativeLayout rows, two RecyclerViews, a swipe-refresh
 * container and a floating action button. The only code is a constructor that stores each
 * reference and passes bindingComponent, root and localFieldCount to ViewDataBinding. It has no
 * inflate method, no bind method and no view model field, so a subclass must supply the views in
 * the constructor's parameter order.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Its field set matches PortfolioStockDividendScrollBinding one for one, except that the
 * RelativeLayout between r1 and r3 is named coordinator here and r2 there.
 */
public abstract class PortfolioStockDividendBaseBinding extends ViewDataBinding {
    public final TextView averageCost;
    public final TextView caption;
    public final TextView currentPrice;
    public final TextView dividend;
    /**
     * The dividers are typed as plain View, so only generic View operations apply to them.
     */
    public final View divider0;
    public final View divider1;
    public final View divider2;
    public final View divider3;
    public final View divider31;
    public final View divider32;
    public final View divider5;
    public final View divider6;
    public final TextView effYieldCaption;
    public final TextView effectiveYield;
    public final FloatingActionButton fab;
    public final TextView gainLoss;
    /**
     * One of two RecyclerViews. The other is transactionRecyclerView, and each needs its own
     * adapter and layout manager.
     */
    public final RecyclerView historyRecyclerView;
    public final TextView income;
    public final TextView left;
    public final TextView left0;
    public final TextView left02;
    public final TextView left021;
    public final TextView left2;
    public final TextView left3;
    public final TextView left5;
    public final TextView marketValueBig;
    /**
     * The swipe-refresh container is held here as a field of its own, apart from the rows.
     */
    public final SwipeRefreshLayout portItemSwipe;
    public final TextView qty;
    public final RelativeLayout r0;
    public final RelativeLayout r01;
    public final RelativeLayout r02;
    public final RelativeLayout r1;
    /**
     * A RelativeLayout row despite its name, not a CoordinatorLayout.
     */
    public final RelativeLayout coordinator;
    public final RelativeLayout r3;
    public final RelativeLayout r5;
    public final RelativeLayout r6;
    public final TextView right2;
    public final TextView right5;
    public final TextView total;
    public final TextView totalCost;
    public final TextView transCaption;
    public final RecyclerView transactionRecyclerView;
    public final TextView yield;

    /**
     * Many parameters share the type TextView or RelativeLayout, so passing them in the wrong
     * order still compiles but binds the wrong views. Callers must follow this order exactly.
     */
    protected PortfolioStockDividendBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView averageCost, TextView caption, TextView currentPrice, TextView dividend, View divider0, View divider1, View divider2, View divider3, View divider31, View divider32, View divider5, View divider6, TextView effYieldCaption, TextView effectiveYield, FloatingActionButton fab, TextView gainLoss, RecyclerView historyRecyclerView, TextView income, TextView left, TextView left0, TextView left02, TextView left021, TextView left2, TextView left3, TextView left5, TextView marketValueBig, SwipeRefreshLayout portItemSwipe, TextView qty, RelativeLayout r0, RelativeLayout r01, RelativeLayout r02, RelativeLayout r1, RelativeLayout coordinator, RelativeLayout r3, RelativeLayout r5, RelativeLayout r6, TextView right2, TextView right5, TextView total, TextView totalCost, TextView transCaption, RecyclerView transactionRecyclerView, TextView yield) {
        // Must come first by Java rules. ViewDataBinding keeps the root and the count of tracked
        // observable fields.
        super(bindingComponent, root, localFieldCount);
        this.averageCost = averageCost;
        this.caption = caption;
        this.currentPrice = currentPrice;
        this.dividend = dividend;
        this.divider0 = divider0;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider31 = divider31;
        this.divider32 = divider32;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.effYieldCaption = effYieldCaption;
        this.effectiveYield = effectiveYield;
        this.fab = fab;
        this.gainLoss = gainLoss;
        this.historyRecyclerView = historyRecyclerView;
        this.income = income;
        this.left = left;
        this.left0 = left0;
        this.left02 = left02;
        this.left021 = left021;
        this.left2 = left2;
        this.left3 = left3;
        this.left5 = left5;
        this.marketValueBig = marketValueBig;
        this.portItemSwipe = portItemSwipe;
        this.qty = qty;
        this.r0 = r0;
        this.r01 = r01;
        this.r02 = r02;
        this.r1 = r1;
        this.coordinator = coordinator;
        this.r3 = r3;
        this.r5 = r5;
        this.r6 = r6;
        this.right2 = right2;
        this.right5 = right5;
        this.total = total;
        this.totalCost = totalCost;
        this.transCaption = transCaption;
        this.transactionRecyclerView = transactionRecyclerView;
        this.yield = yield;
    }
}
