/*
 * Base binding for fragment_indexes, exposing indexesRecycler and holding an IndexGroup in
 * mIndexList for subclasses to set; both inflate overloads end in ViewDataBinding.inflateInternal
 * with that layout, and FragmentIndexesBindingImpl is the subclass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talnenix.meldetro.R;

public abstract class FragmentIndexesBinding extends ViewDataBinding {
    public final RecyclerView indexesRecycler;

    @Bindable
    protected indexes.IndexGroup mIndexList;

    protected FragmentIndexesBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView indexesRecycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indexesRecycler = indexesRecycler;
    }

    public abstract void setIndexList(@Nullable indexes.IndexGroup indexList);

    @Nullable
    public indexes.IndexGroup getIndexList() {
        return mIndexList;
    }

    @NonNull
    public static FragmentIndexesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentIndexesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // component becomes the binding's DataBindingComponent; the three-argument overload passes
        // null.
        return (FragmentIndexesBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_indexes, root, attachToRoot, component);
    }
}
