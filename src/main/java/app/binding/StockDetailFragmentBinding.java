/*
 * Abstract data-binding base for stock_detail_fragment. It exposes the toolbar, a subtitle bar,
 * the container, the market-time text, a pager tab strip and a ViewPager. It also holds two
 * bindable variables, a Stock and a StockPresenter, which subclasses store through abstract
 * setters while the getters here read the fields directly. inflate goes through
 * ViewDataBinding.inflateInternal, and the three-argument form uses the default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Stock;
import detail.StockPresenter;

public abstract class StockDetailFragmentBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView detailsSubbar;

    /**
     * This is the layout's root LinearLayout; the subclass fills it from slot 0 of the mapped
     * views.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView marketTime;

    @NonNull
    public final PagerTabStrip pagerTitleStrip;

    @NonNull
    public final ViewPager viewPager;


    /**
     * Written by the subclass's setStock and read both by getStock and by the subclass's binding
     * pass.
     */
    protected Stock stock;


    /**
     * Written by the subclass's setPresenter; no binding step in this document reads it.
     */
    protected StockPresenter presenter;

    protected StockDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         Toolbar toolbar, TextView detailsSubbar, LinearLayout container, TextView marketTime,
                                         PagerTabStrip pagerTitleStrip, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.detailsSubbar = detailsSubbar;
        this.container = container;
        this.marketTime = marketTime;
        this.pagerTitleStrip = pagerTitleStrip;
        this.viewPager = viewPager;
    }

    @NonNull
    public static StockDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component set through DataBindingUtil, if any.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StockDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot,
                                                     @Nullable Object bindingComponent) {
        // attachToRoot is passed through, so when it is true the inflater adds the new view to
        // root.
        return (StockDetailFragmentBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.stock_detail_fragment, root, attachToRoot, bindingComponent);
    }

    public Stock getStock() {
        return stock;
    }

    /**
     * The implementation below stores the stock, marks it dirty and requests a rebind so the
     * toolbar picks it up.
     */
    public abstract void setStock(@Nullable Stock stock);

    public StockPresenter getPresenter() {
        return presenter;
    }

    /**
     * The implementation below only stores the presenter, without marking the binding dirty.
     */
    public abstract void setPresenter(@Nullable StockPresenter presenter);
}
