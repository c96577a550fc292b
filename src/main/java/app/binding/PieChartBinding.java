/*
 * Binds the pie chart layout to typed fields: inflate creates the view tree and passes its root to
 * bind, which finds the toolbar, then the chart, and builds the binding only when both exist.
 * Callers use getRoot as the content view and the two public fields to set up the toolbar and the
 * chart.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.talnenix.meldetro.R;

/**
 * View binding for the pie chart layout: a LinearLayout root holding the toolbar and the pie
 * chart.
 */
public final class PieChartBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final PieChart pieChart;

    private PieChartBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull PieChart pieChart) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.pieChart = pieChart;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PieChartBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated detached and takes no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PieChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given only for layout params; the addView below does the attaching.
        View root = inflater.inflate(R.layout.pie_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the missing id instead of returning a half-built binding.
     */
    @NonNull
    public static PieChartBinding bind(@NonNull View rootView) {
        // The lookups run in order and share id, so a missing toolbar is reported before the chart
        // is searched for, and a missing chart names pie_chart.
        int id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            id = R.id.pie_chart;
            PieChart pieChart = (PieChart) ViewBindings.findChildViewById(rootView, id);
            if (pieChart != null) {
                // The cast requires the root of the layout to be a LinearLayout.
                return new PieChartBinding((LinearLayout) rootView, toolbar, pieChart);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
