/*
 * Connects a SearchViewModel to the search screen. setViewModel stores it, sets bit 0x1 and
 * requests a rebind, while markDirty resets the flags to 0x2. In executeBindings either bit
 * refreshes the text watcher on searchInput, and 0x2 also runs the ProgressHelper calls and sets
 * wasBound. The watcher is one SearchTextWatcher, made on first need and pointed at the current
 * model on each pass, and it forwards every text change to that model.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding2.TextBindings;
import utils.ProgressHelper;

public class FragmentSearchBindingImpl extends FragmentSearchBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The toolbar has no binding tag, so it is found by id and placed in slot 3 of the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.talnenix.meldetro.R.id.search_toolbar, 3);
    }
    private boolean wasBound;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private SearchTextWatcher mViewModelSetTextAndroidWidgetTextViewTextAttrChanged;

    public FragmentSearchBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root layout 0, search input 1, results list 2 and toolbar 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resultsRecycler.setTag(null);
        this.searchInput.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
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
        // Only id 7, the id setViewModel passes to notifyPropertyChanged, is handled; other ids
        // return false.
        if (7 == variableId) {
            setViewModel((search.SearchViewModel) variable);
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
    public void setViewModel(@Nullable search.SearchViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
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
        // Read once into a local so the check and the watcher below use the same model for the
        // whole pass.
        search.SearchViewModel viewModel = mViewModel;
        SearchTextWatcher viewModelSetTextAndroidWidgetTextViewTextAttrChanged = null;
        // With no view model the watcher local stays null, and bindTextWatcher below receives null
        // for it.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {



                // reuse the cached watcher for the current view model
                viewModelSetTextAndroidWidgetTextViewTextAttrChanged = (((mViewModelSetTextAndroidWidgetTextViewTextAttrChanged == null) ? (mViewModelSetTextAndroidWidgetTextViewTextAttrChanged = new SearchTextWatcher()) : mViewModelSetTextAndroidWidgetTextViewTextAttrChanged).setValue(viewModel));
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // These run only on full binds; wasBound is false on the first and true on later ones.
            ProgressHelper.bind(this.mboundView0, false, this.wasBound, false, false, false, true, false, false);
            ProgressHelper.bind(this.resultsRecycler, false, this.wasBound, false, wasBound, false, true, false, true);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextBindings.bindTextWatcher(this.searchInput, null, viewModelSetTextAndroidWidgetTextViewTextAttrChanged, null, null);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.wasBound = true;
        }
    }
    public static class SearchTextWatcher implements TextBindings.TextChangeListener {
        private search.SearchViewModel value;
        /**
         * Returns null when given null, so a null model yields no watcher for the caller to
         * attach.
         */
        public SearchTextWatcher setValue(search.SearchViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // value is the model from the latest setValue call, and all four arguments are passed
            // through unchanged.
            value.onTextChanged(s, start, before, count);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
