/*
 * Abstract data-binding base for stock_dividend_transaction_item, one row in a list of
 * transactions. It carries two variables, the Transaction shown and a TransactionClickListener for
 * taps, which subclasses set through abstract setters. inflate goes through
 * ViewDataBinding.inflateInternal, using the default component when none is passed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.portfolio.stockdividend.TransactionAdapter.TransactionClickListener;
import app.transaction.Transaction;

public abstract class StockDividendTransactionItemBinding extends ViewDataBinding {
    /**
     * The row's transaction; the subclass reads it when filling the texts and again when the row
     * is clicked.
     */
    protected Transaction item;
    /**
     * Receives row clicks; the subclass reads it when a click happens, not during binding.
     */
    protected TransactionClickListener transactionHandler;

    protected StockDividendTransactionItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static StockDividendTransactionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component has been set as the default through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StockDividendTransactionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot is passed to the inflater, so a row meant for a list adapter is normally
        // inflated with false.
        return (StockDividendTransactionItemBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.stock_dividend_transaction_item, root, attachToRoot, bindingComponent);
    }

    public abstract void setItem(@Nullable Transaction item);
    public abstract void setTransactionHandler(@Nullable TransactionClickListener TransactionClickListener);
}
