/*
 * Base binding for index_detail_item_layout, exposing a label and a value TextView and holding an
 * IndexDetail in mIndexDetail. Subclasses implement setIndexDetail, and
 * IndexDetailItemLayoutBindingImpl copies the label and value into the two views. Both inflate
 * overloads end in ViewDataBinding.inflateInternal with that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.IndexDetail;

public abstract class IndexDetailItemLayoutBinding extends ViewDataBinding {
    public final TextView labelText;

    public final TextView valueText;

    /**
     * Marked Bindable so it gets a data binding property id; no getter is declared, so only
     * subclasses read it.
     */
    @Bindable
    protected IndexDetail mIndexDetail;

    protected IndexDetailItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView labelText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelText = labelText;
        this.valueText = valueText;
    }

    public abstract void setIndexDetail(@Nullable IndexDetail indexDetail);

    @NonNull
    public static IndexDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static IndexDetailItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // component is kept as the binding's DataBindingComponent; the three-argument overload
        // passes null.
        return (IndexDetailItemLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.index_detail_item_layout, root, attachToRoot, component);
    }
}
