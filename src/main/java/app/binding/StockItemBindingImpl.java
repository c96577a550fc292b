/*
 * Shows a Stock in a card and routes card clicks to a SearchHandler. Dirty bits are 0x1 for
 * setHandler, 0x2 for setStock and 0x4 for markDirty, which the constructor and invalidateAll use.
 * executeBindings rebuilds the name, symbol and transition name when 0x2 or 0x4 is set and
 * attaches the click listener only on 0x4. A handler change alone touches no view, since
 * onItemClick reads mHandler at click time.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.click.ItemClickListener;
import app.binding2.TextBindings;

import com.talnenix.meldetro.R;

public class StockItemBindingImpl extends StockItemBinding implements ItemClickListener.ClickCallback {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public StockItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 the root container FrameLayout, 1 the card, 2 nameText, 3 symbolText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private StockItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.card.setTag(null);
        this.container.setTag(null);
        this.nameText.setTag(null);
        this.symbolText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ItemClickListener(this, 1);
        // markDirty runs after mCallback1 is built, so the first pass, which has 0x4 set and
        // attaches the listener, never attaches null.
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // 0x4 clears any pending 0x1 or 0x2, which is enough because the 0x6 mask treats 0x4
            // as a stock change too.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHandler(@Nullable com.talnenix.meldetro.ui.search.SearchAdapter.SearchHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Only the flag bit matters here; executeBindings has no view work for 0x1 alone.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setStock(@Nullable com.talnenix.meldetro.model.Stock Stock) {
        this.mStock = Stock;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stockName = null;
        java.lang.String stockSymbol = null;
        java.lang.String transitionName = null;
        com.talnenix.meldetro.model.Stock stock = mStock;

        // The transition name is the email_card_transition_name string formatted with the symbol;
        // with a null stock the symbol argument is null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (stock != null) {
                    // read Stock.symbol
                    stockSymbol = stock.getSymbol();
                    // read Stock.name
                    stockName = stock.getName();
                }
            // read card.getResources().getString(R.string.email_card_transition_name, Stock.symbol)
            transitionName = this.card.getResources().getString(R.string.email_card_transition_name, stockSymbol);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on full binds; the listener object never changes, so stock or handler
            // updates need not reattach it.
            this.card.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 21
            if (getBuildSdkInt() >= 21) {

                this.card.setTransitionName(transitionName);
            }
            TextBindings.setTextSafely(this.nameText, stockName);
            TextBindings.setTextSafely(this.symbolText, stockSymbol);
        }
    }
    @Override
    public final void onItemClick(int position, android.view.View view) {
        // localize variables for thread safety
        // handler
        com.talnenix.meldetro.ui.search.SearchAdapter.SearchHandler handler = mHandler;
        // stock
        com.talnenix.meldetro.model.Stock stock = mStock;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // A null handler makes the click do nothing, while a null stock is still passed through to
        // onStockClick.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {




            handler.onStockClick(view, stock);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
