/*
 * Concrete binding for the stock detail layout that shows the bound Stock's name as the toolbar
 * title and its symbol as the subtitle. setStock stores the stock, sets dirty bit 2 and requests a
 * rebind, while invalidateAll sets bit 4. executeBindings copies and clears the flags under a
 * lock, then rewrites the toolbar when either bit is set. The presenter is stored, but no binding
 * step reads it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Stock;
import detail.StockPresenter;

public class StockDetailFragmentBindingImpl extends StockDetailFragmentBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // length = 6;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0, the root LinearLayout, and slot 1, the toolbar, are not listed in this table;
        // the four ids fill slots 2 through 5.
        sViewsWithIds.put(R.id.details_subbar, 2);
        sViewsWithIds.put(R.id.market_time, 3);
        sViewsWithIds.put(R.id.viewPager, 4);
        sViewsWithIds.put(R.id.pager_title_strip, 5);
    }



    public StockDetailFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the toolbar, and the four ids from sViewsWithIds.
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private StockDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar) bindings[1],
                (TextView) bindings[2],
                (LinearLayout) bindings[0]
                , (TextView) bindings[3]
                , (PagerTabStrip) bindings[5], (ViewPager) bindings[4]);
        // Clears the tags on the toolbar and the root container before setRootTag stores this
        // binding on the root.
        this.toolbar.setTag(null);
        this.container.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setStock(@Nullable Stock Stock) {
        this.stock = Stock;
        synchronized(this) {
            // Bit 2 marks a changed stock; OR keeps any bits already pending, such as bit 4 from
            // invalidateAll.
            this.mDirtyFlags |= 2L;
        }

        // Uses property id 4, the same id setVariable accepts for the stock.
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@Nullable StockPresenter StockPresenter) {
        // Sets no dirty bit and requests no rebind, so changing the presenter alone leaves the
        // views as they were.
        this.presenter = StockPresenter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and clearing under the lock means a setStock call during this pass sets a
            // fresh bit for the next pass rather than being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Stock stock = this.stock;
        String subtitle = null;
        String title = null;
        if (dirtyFlags != 0L) {
            // Mask 6 covers bit 2 (a new stock) and bit 4 (invalidateAll). For example, after only
            // setStock the flags are 2, and 2 & 6 = 2, so the title and subtitle are refreshed.
            if ((dirtyFlags & 6L) != 0L) {

                // With a null stock, title and subtitle stay null and are passed to the toolbar as
                // null.
                if (stock != null) {
                    subtitle = stock.getSymbol();
                    title = stock.getName();
                }
            }
        }
        if ((dirtyFlags & 6L) != 0L) {

            // Runs under the same mask as the read above, so the toolbar is written only when the
            // values were just recomputed.
            this.toolbar.setTitle(title);

            this.toolbar.setSubtitle(subtitle);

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
            // Bit 4 falls inside mask 6, so a full invalidation always refreshes the toolbar text.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 4, the stock, is recognised; the presenter cannot be set this way, and any other
        // id returns false.
        if (4 == variableId) {
            setStock((Stock) variable);
            return true;
        }
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
