/*
 * Concrete binding for a transaction row: a MaterialCardView root with four TextViews for
 * description, date, total and transaction type. setItem and setTransactionHandler store their
 * value, set a dirty bit and request a rebind. executeBindings reads the item, fills the texts
 * through TextBindings.setTextSafely, and attaches a click listener to the card whenever bit 4 is
 * set. A click comes back through onItemClick, which forwards the view and the current item to the
 * handler, if one is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import app.binding2.TextBindings;
import app.transaction.Transaction;
import app.ui.click.ItemClickListener;
import com.talnenix.meldetro.portfolio.stockdividend.TransactionAdapter.TransactionClickListener;

public class StockDividendTransactionItemBindingImpl extends StockDividendTransactionItemBinding implements ItemClickListener.ClickCallback {

    /**
     * Null because this binding maps no view through an id table; all five views come from the
     * slots mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // length = 5;
    @NonNull
    private final MaterialCardView cardView;

    @NonNull
    private final TextView nameView;

    @NonNull
    private final TextView dateView;

    @NonNull
    private final TextView priceView;

    @NonNull
    private final TextView changeView;

    /**
     * A single listener built once in the constructor and reattached to the card whenever bit 4 is
     * set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    public StockDividendTransactionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private StockDividendTransactionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the card root and slots 1 to 4 are the four text views, in the order they are
        // assigned below.
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.dateView = (TextView) bindings[2];
        this.dateView.setTag(null);
        this.priceView = (TextView) bindings[3];
        this.priceView.setTag(null);
        this.changeView = (TextView) bindings[4];
        this.changeView.setTag(null);
        this.setRootTag(root);
        // Built after all views are assigned. It calls back into this object's onItemClick with 1
        // as its index, which onItemClick does not use.
        this.mCallback = new ItemClickListener(this, 1);
        // Sets bit 4, so the first pass both fills the texts and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable Transaction transaction) {
        this.item = transaction;
        synchronized(this) {
            // Bit 2 marks a new item; OR keeps any bits already pending.
            this.mDirtyFlags |= 2L;
        }

        // Property id 5 is used for the item, and id 2 for the handler.
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setTransactionHandler(@Nullable TransactionClickListener transactionHandler) {
        this.transactionHandler = transactionHandler;
        synchronized(this) {
            // Bit 1 lies outside both masks tested in executeBindings, so a new handler alone
            // changes no view; onItemClick reads the field when the click happens.
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            // Copied and cleared under the lock, so a setter running during this pass leaves its
            // bit for the next one.
            this.mDirtyFlags = 0L;
        }
        Transaction transaction = this.item;

        String transType = null;
        String description = null;
        String date = null;
        String total = null;
        if (dirtyFlags != 0L) {
            // Mask 6 covers bit 2 (a new item) and bit 4 (invalidateAll). After only setItem the
            // flags are 2, so the texts are refreshed but the listener is not reattached.
            if (((dirtyFlags & 6L) != 0L)) {

                // With a null transaction, all four strings stay null and are passed on that way.
                if (transaction != null) {
                    transType = transaction.getTransType();
                    description = transaction.describeTrade();
                    date = transaction.getFormattedDate();
                    total = transaction.getFormattedTotal();
                }
            }
        }

        // Only bit 4, set by invalidateAll, reattaches the listener: once from the constructor and
        // again after any later invalidateAll.
        if ((dirtyFlags & 4L) != 0L) {
            this.cardView.setOnClickListener(this.mCallback);
        }

        if ((dirtyFlags & 6L) != 0L) {
            // nameView gets the trade description, dateView the formatted date, priceView the
            // formatted total and changeView the transaction type.
            TextBindings.setTextSafely(this.nameView, description);
            TextBindings.setTextSafely(this.dateView, date);
            TextBindings.setTextSafely(this.priceView, total);
            TextBindings.setTextSafely(this.changeView, transType);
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
            // Bit 4 lies inside both masks, so a full invalidation refreshes the texts and
            // reattaches the listener.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final void onItemClick(int index, android.view.View item) {
        // Both fields are read when the click happens, so the latest handler and item are used
        // even if no rebind has run since they were set.
        TransactionClickListener transactionHandler = this.transactionHandler;
        Transaction dividendItem = this.item;
        boolean transactionHandlerJavaLangObjectNull = false;

        // With no handler set, the click is dropped without effect.
        transactionHandlerJavaLangObjectNull = (transactionHandler) != (null);
        if (transactionHandlerJavaLangObjectNull) {
            transactionHandler.onItemClick(item, dividendItem);
        }
    }
}
