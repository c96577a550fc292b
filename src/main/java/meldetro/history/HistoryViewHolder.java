/*
 * Wraps one inflated history row and fills its two text views from a History: the payout date as
 * given, and the dividend payout formatted by CurrencyFormatter.
 */
package meldetro.history;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.HistoryItemBinding;
import format.CurrencyFormatter;

import com.talnenix.meldetro.model.History;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {
    private final HistoryItemBinding binding;

    public HistoryViewHolder(HistoryItemBinding binding) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }

    public final void bind(History history) {
        Intrinsics.checkNotNullParameter(history, "history");
        TextView textView = binding.payoutDate;
        textView.setText(history.getPayoutDate());
        TextView textView2 = binding.payoutAmount;
        // The payout shown is the value DividendPayoutCalculator stored with setDividendPayout.
        textView2.setText(CurrencyFormatter.format(history.getDividendPayout()));
    }
}
