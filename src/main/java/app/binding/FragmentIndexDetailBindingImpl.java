/*
 * Pushes an Index onto the index detail views. setIndex stores the object, sets dirty bit 0x1 and
 * requests a rebind, while markDirty, used by the constructor and invalidateAll, resets the flags
 * to 0x2. executeBindings, run later by the library, takes the flags under the lock: either bit
 * rewrites the four text views from the Index fields, and 0x2 also runs the two ProgressHelper
 * calls and then sets wasBound, so the first full bind sees wasBound false and later ones see
 * true.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding2.TextBindings;
import utils.ProgressHelper;

import com.talnenix.meldetro.R;

public class FragmentIndexDetailBindingImpl extends FragmentIndexDetailBinding  {

    /**
     * Views with no binding tag, found by id instead: each entry maps a view id to its slot in the
     * bindings array, here slots 7 to 9.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talnenix.meldetro.R.id.phrase_card_view, 7);
        sViewsWithIds.put(com.talnenix.meldetro.R.id.navigation_icon, 8);
        sViewsWithIds.put(com.talnenix.meldetro.R.id.trending_direction, 9);
    }
    private boolean wasBound;

    public FragmentIndexDetailBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array from the tagged views and from sViewsWithIds; the
        // private constructor below casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private FragmentIndexDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageButton) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (com.google.android.material.card.MaterialCardView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageButton) bindings[9]
            );
        this.recyclerView.setTag(null);
        this.nameText.setTag(null);
        this.lastText.setTag(null);
        this.lastUpdatedText.setTag(null);
        this.contentLayout.setTag(null);
        this.scrollView.setTag(null);
        this.changeText.setTag(null);
        // setRootTag links root to this binding, and markDirty then queues the first full bind,
        // overwriting the all-ones field initializer of mDirtyFlags with 0x2.
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // Assignment, not OR, so a pending 0x1 is dropped; this loses nothing because the 0x3
            // mask in executeBindings treats 0x2 as an Index change too.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1, the id setIndex passes to notifyPropertyChanged, is routed; any
        // other id returns false, and a value of the wrong type throws ClassCastException.
        if (1 == variableId) {
            setIndex((com.talnenix.meldetro.model.Index) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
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
    public void setIndex(@Nullable com.talnenix.meldetro.model.Index Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setIndex arriving during the
            // pass leaves its bit set for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String indexLast = null;
        java.lang.String indexName = null;
        java.lang.String indexDate = null;
        com.talnenix.meldetro.model.Index index = mIndex;
        java.lang.String indexPercentChange = null;
        java.lang.String indexChange = null;
        java.lang.String indexTime = null;

        // Builds the display strings: changeText gets change, a space and percentChange, so 1.2
        // and 0.5% give 1.2 0.5%, and lastUpdatedText gets the last_updated string, the date and
        // the time joined by spaces, carried through indexDate into indexTime.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null index every field stays null, and the string concatenation below
                // turns each null into the text null.
                if (index != null) {
                    // read Index.last
                    indexLast = index.getLast();
                    // read Index.name
                    indexName = index.getName();
                    // read Index.percentChange
                    indexPercentChange = index.getPercentChange();
                    // read Index.change
                    indexChange = index.getChange();
                    // read Index.date
                    indexDate = index.getDate();
                    // read Index.time
                    indexTime = index.getTime();
                }


                // read (Index.change + " ")
                indexChange = (indexChange) + (" ");
                // read (lastUpdatedText.getResources().getString(R.string.last_updated) + " " + Index.date)
                indexDate = (lastUpdatedText.getResources().getString(R.string.last_updated)) + (" ") + (indexDate);
                // read (... + Index.date + " " + Index.time)
                indexTime = (indexDate) + (" ") + (indexTime);
                // read ((Index.change + " ") + (Index.percentChange))
                indexChange = (indexChange) + (indexPercentChange);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Reached only on full binds, since 0x2 comes only from markDirty; wasBound is false
            // the first time and true on every later invalidateAll.
            ProgressHelper.bind(this.recyclerView, false, this.wasBound, false, wasBound, false, true, false, true);
            ProgressHelper.bind(this.contentLayout, false, false, false, wasBound, false, false, false, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextBindings.setTextSafely(this.nameText, indexName);
            TextBindings.setTextSafely(this.lastText, indexLast);
            TextBindings.setTextSafely(this.lastUpdatedText, indexTime);
            TextBindings.setTextSafely(this.changeText, indexChange);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.wasBound = true;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
