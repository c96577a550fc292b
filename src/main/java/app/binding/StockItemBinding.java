/*
 * Base binding for stock_item_layout: a card, its FrameLayout container and two TextViews for a
 * stock's name and symbol, plus two bindable variables, the SearchHandler that receives clicks and
 * the Stock shown. Subclasses implement both setters, and StockItemBindingImpl binds the text and
 * forwards card clicks to the handler. Both inflate overloads use ViewDataBinding.inflateInternal
 * with that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Stock;
import com.talnenix.meldetro.ui.search.SearchAdapter.SearchHandler;
import com.google.android.material.card.MaterialCardView;

public abstract class StockItemBinding extends ViewDataBinding {
    public final MaterialCardView card;

    public final FrameLayout container;

    public final TextView nameText;

    public final TextView symbolText;

    /**
     * Read when the card is clicked rather than during binding, in the subclass's onItemClick.
     */
    @Bindable
    protected SearchHandler mHandler;

    @Bindable
    protected Stock mStock;

    protected StockItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialCardView card, FrameLayout container, TextView nameText, TextView symbolText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.container = container;
        this.nameText = nameText;
        this.symbolText = symbolText;
    }

    public abstract void setHandler(@Nullable SearchHandler handler);

    public abstract void setStock(@Nullable Stock stock);

    @NonNull
    public static StockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static StockItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // component becomes the binding's DataBindingComponent; the three-argument overload passes
        // null.
        return (StockItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.stock_item_layout, root, attachToRoot, component);
    }
}
