/*
 * Fills and styles a pie chart from a ticker list. render passes the tickers to buildPieData. That
 * method builds a HoldingsSummary, turns its weighted entries into a data set, sets a description
 * showing the formatted total, and attaches colors and percent labels. render then sets the hole,
 * legend and percent display.
 */
package app.portfolio3;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import format.CurrencyFormatter;
import format.CurrencyFormatter2;

public final class PieChartStyler {
    private final String description;
    /**
     * Four fixed colors, placed ahead of the library palettes in buildColors.
     */
    private final int[] colors;
    private final String chartName;

    public PieChartStyler(String descriptionText) {
        Intrinsics.checkNotNullParameter(descriptionText, "descriptionText");
        this.description = descriptionText;
        this.chartName = "PieChart";
        this.colors = new int[]{Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(106, 167, 134), Color.rgb(53, 194, 209)};
    }

    /**
     * With no currency the value goes through CurrencyFormatter.frmtpatternEmptyRound; otherwise
     * CurrencyFormatter2 formats it with the given currency string.
     */
    private final String formatValue(double value, String currency) {
        if (currency == null) {
            String formatted = CurrencyFormatter.frmtpatternEmptyRound(value);
            Intrinsics.checkNotNullExpressionValue(formatted, "frmtpatternEmptyRound(value)");
            return formatted;
        } else {
            return (new CurrencyFormatter2()).format(value, 0, currency);
        }
    }

    /**
     * Colors in order: the four fixed ones, then the COLORFUL, LIBERTY and PASTEL palettes, then
     * holo blue. The data set picks a color by entry index modulo the list length, so slices past
     * the end of the list reuse colors from the start.
     */
    private final List buildColors() {
        ArrayList list = new ArrayList();
        int[] palette = this.colors;
        int index = 0;

        int length;
        int color;
        for(length = palette.length; index < length; ++index) {
            color = palette[index];
            list.add(color);
        }
        palette = ColorTemplate.COLORFUL_COLORS;
        Intrinsics.checkNotNullExpressionValue(palette, "COLORFUL_COLORS");
        index = 0;

        for(length = palette.length; index < length; ++index) {
            color = palette[index];
            list.add(color);
        }

        palette = ColorTemplate.LIBERTY_COLORS;
        Intrinsics.checkNotNullExpressionValue(palette, "LIBERTY_COLORS");
        index = 0;

        for(length = palette.length; index < length; ++index) {
            color = palette[index];
            list.add(color);
        }

        palette = ColorTemplate.PASTEL_COLORS;
        Intrinsics.checkNotNullExpressionValue(palette, "PASTEL_COLORS");
        index = 0;

        for(length = palette.length; index < length; ++index) {
            color = palette[index];
            list.add(color);
        }

        list.add(ColorTemplate.getHoloBlue());
        return (List)list;
    }

    private final Description buildDescription(double value, String unit) {
        Description chartDesc = new Description();
        String displayValue = this.formatValue(value, unit);
        // The text is the given label, a colon, and the total as formatted by formatValue.
        chartDesc.setText(this.description + ": " + displayValue);
        chartDesc.setTextColor(-16711681);
        chartDesc.setTextSize(16.0F);
        return chartDesc;
    }

    private final PieData buildPieData(PieChart pieChart, List tickerList) {
        HoldingsSummary holdingsSummary = new HoldingsSummary(tickerList);
        List list = holdingsSummary.getEntries();
        PieDataSet dataSet = new PieDataSet((List)list, "");
        Double totalValue = holdingsSummary.getTotal();
        // This cannot fail when called from render, because a non-null ticker list always leaves
        // HoldingsSummary with a total (0 when there are no holdings).
        Intrinsics.checkNotNull(totalValue);
        double total = totalValue;
        pieChart.setDescription(this.buildDescription(total, holdingsSummary.getCurrency()));
        PieData pieData = new PieData(dataSet);
        // Entry values are weights that sum to 1. With setUsePercentValues in render, each slice
        // shows as a percent of the total; for example, 0.25 shows as 25.
        pieData.setValueFormatter(new PercentFormatter());
        pieChart.setData(pieData);
        // Clears any slice highlight left over from earlier data.
        pieChart.highlightValues((Highlight[])null);
        dataSet.setColors(this.buildColors());
        pieData.setValueTextSize(16.0F);
        pieData.setValueTextColor(-12303292);
        pieChart.invalidate();
        return pieData;
    }

    public final void render(PieChart pieChart, List tickerList) {
        Intrinsics.checkNotNullParameter(pieChart, "pieChart");
        // tickerList must be non-null; buildPieData relies on this for the total.
        Intrinsics.checkNotNullParameter(tickerList, "tickerList");
        PieData pieData = this.buildPieData(pieChart, tickerList);
        pieChart.setData(pieData);
        // The hole and the transparent circle share a radius of 30, and the legend sits
        // horizontally at the bottom center.
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(30.0F);
        pieChart.setHoleRadius(30.0F);
        pieChart.getLegend().setTextColor(-1);
        pieChart.setUsePercentValues(true);
        pieChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        pieChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        pieChart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
    }
}
