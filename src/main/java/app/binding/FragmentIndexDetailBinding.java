/*
 * Base for the index detail screen binding: it exposes the views of fragment_index_detail as
 * public final fields and keeps the bound Index in mIndex, which subclasses fill through setIndex.
 * Both inflate overloads end in ViewDataBinding.inflateInternal with that layout, and the result
 * is cast to this type. FragmentIndexDetailBindingImpl is the subclass that supplies setIndex and
 * the code that copies Index fields into the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Index;
import com.google.android.material.card.MaterialCardView;

public abstract class FragmentIndexDetailBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public final TextView nameText;

    public final TextView lastText;

    public final TextView lastUpdatedText;

    public final ConstraintLayout contentLayout;

    public final ImageButton navigationIcon;

    public final NestedScrollView scrollView;

    public final MaterialCardView phraseCardView;

    public final TextView changeText;

    public final ImageButton trendingDirection;

    /**
     * Marked Bindable so the data binding library gives it a property id; the subclass's setIndex
     * calls notifyPropertyChanged after assigning it.
     */
    @Bindable
    protected Index mIndex;

    /**
     * _localFieldCount is how many observable fields the binding tracks, and the subclass passes
     * 0; the views arrive already located, so this constructor only stores them.
     */
    protected FragmentIndexDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView recyclerView, TextView nameText, TextView lastText, TextView lastUpdatedText,
        ConstraintLayout contentLayout, ImageButton navigationIcon, NestedScrollView scrollView,
        MaterialCardView phraseCardView, TextView changeText, ImageButton trendingDirection) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.nameText = nameText;
        this.lastText = lastText;
        this.lastUpdatedText = lastUpdatedText;
        this.contentLayout = contentLayout;
        this.navigationIcon = navigationIcon;
        this.scrollView = scrollView;
        this.phraseCardView = phraseCardView;
        this.changeText = changeText;
        this.trendingDirection = trendingDirection;
    }

    public abstract void setIndex(@Nullable Index index);

    /**
     * Returns whatever was last passed to setIndex, or null before any call.
     */
    @Nullable
    public Index getIndex() {
        return mIndex;
    }

    @NonNull
    public static FragmentIndexDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // the default component is looked up but not passed on
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static FragmentIndexDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // component is kept as the binding's DataBindingComponent; the three-argument overload
        // passes null here.
        return (FragmentIndexDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_index_detail, root, attachToRoot, component);
    }
}
