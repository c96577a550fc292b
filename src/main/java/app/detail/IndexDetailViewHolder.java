/*
 * Binds one IndexDetail to a row layout, giving the label a headline text appearance and colouring
 * the value by its sign. bind hands the detail to data binding, styles the label, and asks
 * resolveValueColor for a colour. resolveValueColor gets the number from parseValue, which strips
 * percent signs and parses a float. Detail id 1, and values that don't parse, get no setTextColor
 * call.
 */
package app.detail;

import kotlin.text.StringsKt;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.IndexDetailItemLayoutBinding;
import app.color.ValueColors;
import app.ui.util.ThemeUtils;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.IndexDetail;

import kotlin.jvm.internal.Intrinsics;

public final class IndexDetailViewHolder extends RecyclerView.ViewHolder {

    /*
     * manage color of text if value number positive or negative
     */

    private final IndexDetailItemLayoutBinding binding;

    public IndexDetailViewHolder(IndexDetailItemLayoutBinding indexDetailItemLayoutBinding) {
        super(indexDetailItemLayoutBinding.getRoot());
        Intrinsics.checkNotNullParameter(indexDetailItemLayoutBinding, "binding");
        this.binding = indexDetailItemLayoutBinding;
    }

    /**
     * Removes every "%" before parsing, so "-2.5%" gives -2.5f, while text that is not a number
     * gives null.
     */
    private final Float parseValue(IndexDetail indexDetail) {
        // the detail with id 1 gets no value color
        if (indexDetail.getId() == 1) {
            return null;
        }
        return StringsKt.toFloatOrNull(StringsKt.replace(indexDetail.getValue(), "%", "", false));
    }

    private final Integer resolveValueColor(TextView textView, IndexDetail indexDetail) {
        Float value = parseValue(indexDetail);
        if (value != null) {
            // Zero counts as non-negative: "0%" parses to 0.0f, and true is passed to colorResFor.
            return ContextCompat.getColor(textView.getContext(), ValueColors.Companion.colorResFor(value.floatValue() >= 0.0f));
        }
        return null;
    }

    public final void bind(IndexDetail indexDetail) {
        Intrinsics.checkNotNullParameter(indexDetail, "detail");
        this.binding.setIndexDetail(indexDetail);
        Context context = this.binding.labelText.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "binding.labelText.context");
        // Looks up the style resource id that the context's theme assigns to
        // textAppearanceHeadline6.
        int textAppearance = ThemeUtils.resolveAttribute(context, R.attr.textAppearanceHeadline6);
        TextView textView = this.binding.labelText;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.labelText");
        Context context2 = this.binding.labelText.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "binding.labelText.context");
        TextViewCompat.setTextAppearance(textView, textAppearance);
        TextView textView2 = this.binding.valueText;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.valueText");
        Integer numResolveValueColor = resolveValueColor(textView2, indexDetail);
        // A null result means no setTextColor call is made for this bind.
        if (numResolveValueColor != null) {
            this.binding.valueText.setTextColor(numResolveValueColor.intValue());
        }
        IndexDetailItemLayoutBinding indexDetailItemLayoutBinding = this.binding;
        // Applies the detail set above right away instead of on the next frame, so the row shows
        // the new item before RecyclerView measures and draws it.
        indexDetailItemLayoutBinding.executePendingBindings();
    }
}
