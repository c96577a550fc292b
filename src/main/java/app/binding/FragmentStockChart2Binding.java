/*
 * Gives typed access to the stock chart layout: six period chips, their ChipGroup, a LineChart, a
 * ProgressBar and a total return TextView, under a LinearLayout root. inflate creates the tree and
 * calls bind, which looks the children up one at a time in a fixed order. The first lookup that
 * returns null stops the chain and its id becomes the exception message, so one missing view makes
 * both inflate and bind fail.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnenix.meldetro.R;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

public final class FragmentStockChart2Binding {
    /**
     * The same LinearLayout object as contentLayout, since bind passes the root view for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Chip chip10Y;

    @NonNull
    public final Chip chip12M;

    @NonNull
    public final Chip chip1M;

    @NonNull
    public final Chip chip3M;

    @NonNull
    public final Chip chip5Y;

    @NonNull
    public final Chip chip6M;

    @NonNull
    public final ChipGroup choiceGroup;

    @NonNull
    public final LineChart chart;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView totalReturnText;

    private FragmentStockChart2Binding(@NonNull LinearLayout rootView, @NonNull Chip chip10Y,
            @NonNull Chip chip12M, @NonNull Chip chip1M, @NonNull Chip chip3M, @NonNull Chip chip5Y,
            @NonNull Chip chip6M, @NonNull ChipGroup choiceGroup, @NonNull LineChart chart,
            @NonNull ProgressBar progressBar, @NonNull LinearLayout contentLayout,
            @NonNull TextView totalReturnText) {
        this.rootView = rootView;
        this.chip10Y = chip10Y;
        this.chip12M = chip12M;
        this.chip1M = chip1M;
        this.chip3M = chip3M;
        this.chip5Y = chip5Y;
        this.chip6M = chip6M;
        this.choiceGroup = choiceGroup;
        this.chart = chart;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.totalReturnText = totalReturnText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStockChart2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return this layout's root rather than parent; attaching then
        // happens by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_stock_chart2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStockChart2Binding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the lookup that failed, so the message after the block names
        // the missing view.
        missingId: {
            // The chip fields are filled from ids named chart10Y, chart12M and so on.
            id = R.id.chart10Y;
            Chip chip10Y = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chip10Y == null) {
                break missingId;
            }
            id = R.id.chart12M;
            Chip chip12M = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chip12M == null) {
                break missingId;
            }
            id = R.id.chart1M;
            Chip chip1M = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chip1M == null) {
                break missingId;
            }
            id = R.id.chart3M;
            Chip chip3M = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chip3M == null) {
                break missingId;
            }
            id = R.id.chart5Y;
            Chip chip5Y = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chip5Y == null) {
                break missingId;
            }
            id = R.id.chart6M;
            Chip chip6M = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chip6M == null) {
                break missingId;
            }
            id = R.id.chip_group_choice;
            ChipGroup choiceGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
            if (choiceGroup == null) {
                break missingId;
            }
            id = R.id.mp_linechart;
            LineChart chart = (LineChart) ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }
            id = R.id.progress_bar_chart;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Taken from rootView without a lookup, so id is not updated here and can never be the
            // reported one; this cast, like the one below, needs a LinearLayout root.
            LinearLayout contentLayout = (LinearLayout) rootView;

            // The last required lookup; its failure is reported under tv_Total_Return2.
            id = R.id.tv_Total_Return2;
            TextView totalReturnText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (totalReturnText == null) {
                break missingId;
            }

            return new FragmentStockChart2Binding((LinearLayout) rootView, chip10Y, chip12M, chip1M,
                    chip3M, chip5Y, chip6M, choiceGroup, chart, progressBar, contentLayout,
                    totalReturnText);
        }
        // getResourceName gives the package:type/entry form, for example ending in id/mp_linechart
        // when the chart is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
