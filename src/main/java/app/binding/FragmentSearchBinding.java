/*
 * Base binding for fragment_search, exposing the results list, toolbar and search field and
 * holding a SearchViewModel in mViewModel. Subclasses implement setViewModel, and
 * FragmentSearchBindingImpl does so and wires the field's text changes to the model. Both inflate
 * overloads reach ViewDataBinding.inflateInternal with the fragment_search layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talnenix.meldetro.R;

public abstract class FragmentSearchBinding extends ViewDataBinding {
    public final RecyclerView resultsRecycler;

    public final Toolbar searchToolbar;

    public final EditText searchInput;

    @Bindable
    protected search.SearchViewModel mViewModel;

    /**
     * The views arrive already resolved, so the constructor just stores them.
     */
    protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView resultsRecycler, Toolbar searchToolbar, EditText searchInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.resultsRecycler = resultsRecycler;
        this.searchToolbar = searchToolbar;
        this.searchInput = searchInput;
    }

    public abstract void setViewModel(@Nullable search.SearchViewModel viewModel);

    @Nullable
    public search.SearchViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The result of inflateInternal is cast to this type, and component is stored as the
        // binding's DataBindingComponent.
        return (FragmentSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, component);
    }
}
