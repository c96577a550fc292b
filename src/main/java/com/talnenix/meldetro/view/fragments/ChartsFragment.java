/*
 * Shows a line chart of one ticker's price history for a selectable time range, with a
 * total-return summary coloured by sign. The ticker is read from the fragment arguments in
 * onViewCreated, and each chip tap or the first load sets the static AppState.currentChart and
 * starts a ChartManager load. ChartManager reports back through onChartReady or onError. The
 * chosen range lives in AppState, not in the fragment, so it is written to and read back from the
 * instance-state bundle, and the chips are re-synced from it on resume. Loading needs the Context
 * stored in onAttach and does nothing once onDetach has cleared it.
 */
package com.talnenix.meldetro.view.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.binding.FragmentStockChart2Binding;
import app.chart.ChartManager;
import app.chart.ChartRenderer;
import app.dividend3.AppState;
import app.dividend3.TimeRange;
import app.finance.TotalReturnCalculator;
import app.util2.TickerBundleMapper;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.chip.Chip;

import java.util.List;
import java.util.Objects;


import app.util2.QuoteStripper;

import returns.ReturnSummary;

public final class ChartsFragment extends Fragment implements ChartManager.ChartListener {

    private static final String TAG = "ChartPagerItem";
    /**
     * Shared factory; fragments made through newInstance carry the arguments bundle that
     * onViewCreated later reads with TickerBundleMapper.
     */
    public static final ChartFragmentFactory Factory = new ChartFragmentFactory();
    private LineChart chart;
    private ProgressBar progressBar;
    private Ticker ticker;
    private FragmentStockChart2Binding binding;
    private Context context;
    private Chip oneMonthChip;
    private Chip threeMonthChip;
    private Chip sixMonthChip;
    private Chip oneYearChip;
    private Chip fiveYearChip;
    private Chip tenYearChip;
    private TextView summaryText;

    /**
     * The string must equal a TimeRange constant name exactly, case included, or Enum.valueOf
     * throws IllegalArgumentException, which nothing here catches.
     */
    private TimeRange parseChartType(String stringChartName) {
        TimeRange chartType = TimeRange.valueOf(stringChartName);
        chartType.name();
        return chartType;
    }

    /**
     * Hides the chart and shows the spinner before loading, so the previous range's plot is not
     * shown while the new one loads; onChartReady or onError undo this. Does nothing until
     * onViewCreated has set ticker.
     */
    private void showChart(TimeRange timeRange) {
        if (ticker != null) {
            if (chart != null) {
                chart.setVisibility(View.INVISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Recording the range before the load starts is what lets onChartReady drop stale
            // results. For example, tap 1M then 1Y: currentChart becomes Y1, so a late M1 result
            // fails the check in onChartReady.
            AppState.currentChart = timeRange;
            loadChart(context, ticker, AppState.currentChart);
        }
    }

    /**
     * Exactly the chip whose range equals AppState.currentChart ends up checked; all others are
     * unchecked.
     */
    private void updateChipStates() {
        if (oneMonthChip != null) oneMonthChip.setChecked(AppState.currentChart == TimeRange.M1);
        if (threeMonthChip != null) threeMonthChip.setChecked(AppState.currentChart == TimeRange.M3);
        if (sixMonthChip != null) sixMonthChip.setChecked(AppState.currentChart == TimeRange.M6);
        if (oneYearChip != null) oneYearChip.setChecked(AppState.currentChart == TimeRange.Y1);
        if (fiveYearChip != null) fiveYearChip.setChecked(AppState.currentChart == TimeRange.Y5);
        if (tenYearChip != null) tenYearChip.setChecked(AppState.currentChart == TimeRange.Y10);
    }

    /**
     * Throws NullPointerException if used before onCreateView has assigned binding.
     */
    private FragmentStockChart2Binding getBinding() {
        return Objects.requireNonNull(binding);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStockChart2Binding.inflate(inflater, container, false);
        LinearLayout rootView = getBinding().getRoot();
        chart = getBinding().chart;
        if (chart != null) chart.setNoDataText("no data");

        summaryText = getBinding().totalReturnText;

        // Config progress bar
        progressBar = getBinding().progressBar;
        if (progressBar != null) {
            Drawable d = progressBar.getIndeterminateDrawable();
            // MULTIPLY mode multiplies each pixel of the spinner drawable by the given colour.
            if (d != null) d.setColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY);
        }

        oneMonthChip = getBinding().chip1M;
        threeMonthChip = getBinding().chip3M;
        sixMonthChip = getBinding().chip6M;
        oneYearChip = getBinding().chip12M;
        fiveYearChip = getBinding().chip5Y;
        tenYearChip = getBinding().chip10Y;

        // Switch the chart when a chip in the ChipGroup gets checked
        getBinding().choiceGroup.setOnCheckedChangeListener((group, id) -> {
            // With no chip checked, id is View.NO_ID and no chip is found, so nothing changes.
            Chip chip = group.findViewById(id);
            if (chip != null) {
                // The TimeRange name is read from the chip's hint, not its label, so each hint
                // must keep matching an enum constant.
                TimeRange timeRange = parseChartType(chip.getHint().toString());
                showChart(timeRange);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView returns what onCreateView returned, so this guards against a view that was never
        // built.
        if (getView() == null) return;

        if (summaryText != null) {
            summaryText.setText("");
        }

        // Receive a Ticker from the fragment arguments
        Bundle args = requireArguments();
        // requireArguments throws IllegalStateException for a fragment created without arguments,
        // so the Factory is the expected way to create it. The first load then uses whatever range
        // AppState already holds.
        ticker = TickerBundleMapper.fromBundle(args);

        // Set initial chip state
        updateChipStates();

        // Load chart for the current chart type setting
        loadChart(context, ticker, AppState.currentChart);
    }

    /**
     * Only a result for the range still selected changes the screen, so results from earlier chip
     * taps that arrive late are dropped.
     */
    @Override
    public void onChartReady(@NonNull LineDataSet dataSet,
                             @NonNull List list,
                             @Nullable List dividendList,
                             @NonNull TimeRange chartType) {
        // A null activity means the fragment is no longer attached, so the result is ignored.
        if (getActivity() == null) return;
        if (chartType != AppState.currentChart) return;

        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (chart != null) chart.setVisibility(View.VISIBLE);

        // dividendList may be null; both lists go straight to the calculator.
        ReturnSummary summary =
                new TotalReturnCalculator(list, dividendList).calculate();

        if (summary != null) {
            if (summaryText != null) summaryText.setText(summary.formatTotalReturn());
            if (summaryText != null) {
                // A null total return is coloured as if it were 0.0.
                Double totalReturn = summary.getTotalReturn();
                summaryText.setTextColor(
                        QuoteStripper.yieldColor(totalReturn != null ? totalReturn : 0.0));
            }
        }

        if (chart != null) {
            // Set chart fill
            try {
                // With a context, the fill is the fade_blue drawable. Without one, a fixed fill
                // colour is used instead. Failures are only printed and do not stop the rendering
                // below.
                if (getContext() != null) {
                    Drawable chartFill = ContextCompat.getDrawable(
                            requireContext().getApplicationContext(), R.drawable.fade_blue);
                    dataSet.setFillDrawable(chartFill);
                } else {
                    dataSet.setFillColor(Color.parseColor("#03A9F4"));
                }
            } catch (Exception e) {
                e.toString();
                e.printStackTrace();
            }

            // Render chart
            try {
                // After a successful render the chips are re-synced, so the checked chip matches
                // the plotted range. A render failure only shows a toast, and the chart stays
                // visible with whatever it held.
                new ChartRenderer().render(chart, dataSet, list, chartType);
                AppState.currentChart = chartType;
                updateChipStates();
            } catch (Exception e) {
                if (getContext() != null)
                    Toast.makeText(getContext(), "An error occurred", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(@NonNull String msg) {
        // Unlike onChartReady, this does not compare the range, so an error from any earlier load
        // is still shown. The message becomes the chart's no-data text.
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        if (chart != null) chart.setNoDataText(msg);
        if (chart != null) chart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Puts the range saved by onSaveInstanceState back into the static AppState, which
            // does not survive a recreated process by itself.
            AppState.currentChart = (TimeRange) savedInstanceState.getSerializable("currentChart");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentChart", AppState.currentChart);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for loadChart, which does nothing while this is null.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Load chart data using ChartManager
     *
     * @param context   Context to load with
     * @param ticker    Stock ticker
     * @param chartType Chart duration to display
     */
    public void loadChart(Context context, Ticker ticker, TimeRange chartType) {
        // Returns without loading, and without hiding the spinner, when there is no context or
        // ticker.
        if (context == null || ticker == null) return;

        String symbol = ticker.getSymbol();
        // A new ChartManager is made for each load, with this fragment as its listener. A null
        // symbol is passed on as an empty string.
        new ChartManager(this, context, symbol != null ? symbol : "")
                .loadChart(chartType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppState.currentChart is static state that other code can write, so the chips are
        // re-synced each time the fragment resumes.
        updateChipStates();
    }

    public static final class ChartFragmentFactory {
        /**
         * The private constructor leaves the Factory field as the only instance.
         */
        private ChartFragmentFactory() {
        }

        public Fragment newInstance(Bundle args) {
            Fragment fragment = new ChartsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
