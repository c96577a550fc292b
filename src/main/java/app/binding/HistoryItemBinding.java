/*
 * Binds one payout row layout to typed fields: inflate creates the row, may add it to a parent,
 * and passes the root to bind, which looks up the date view and then the amount view. A binding
 * either holds both views or is never created, so callers can set both texts without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.talnenix.meldetro.R;

/**
 * View binding for one dividend payout row (history_item): a LinearLayout root holding the payout
 * date and amount.
 */
public final class HistoryItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView payoutDate;

    @NonNull
    public final TextView payoutAmount;

    private HistoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView payoutDate,
            @NonNull TextView payoutAmount) {
        this.rootView = rootView;
        this.payoutDate = payoutDate;
        this.payoutAmount = payoutAmount;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; the addView below does the attaching and
        // needs a parent when attachToParent is set.
        View root = inflater.inflate(R.layout.history_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the missing id instead of returning a half-built binding.
     */
    @NonNull
    public static HistoryItemBinding bind(@NonNull View rootView) {
        // The id variable is reused for each lookup so that at the throw it holds the one that
        // failed: if payout_date is found but payout_amount is missing, the message names
        // payout_amount.
        int id = R.id.payout_date;
        TextView payoutDate = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (payoutDate != null) {
            id = R.id.payout_amount;
            TextView payoutAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (payoutAmount != null) {
                return new HistoryItemBinding((LinearLayout) rootView, payoutDate, payoutAmount);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
