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

import t5.Intrinsics;

import formatting.CurrencyFormatter;
import formatting.CurrencyFormatter2;

public final class PieChartStyler {
    private final String description;
    private final int[] colors;
    private final String chartName;

    public PieChartStyler(String descriptionText) {
        Intrinsics.f(descriptionText, "descriptionText");
        this.description = descriptionText;
        this.chartName = "PieChart";
        // Fixed palette placed first, so the first four slices always get these colours in this
        // order.
        this.colors = new int[]{Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(106, 167, 134), Color.rgb(53, 194, 209)};
    }

    /**
     * A null currency falls back to a rounded number with no currency symbol.
     */
    private final String formatValue(double value, String currency) {
        if (currency == null) {
            String formatted = CurrencyFormatter.frmtpatternEmptyRound(value);
            Intrinsics.e(formatted, "frmtpatternEmptyRound(value)");
            return formatted;
        } else {
            return (new CurrencyFormatter2()).formatCurrency(value, 0, currency);
        }
    }

    /**
     * Concatenates the custom palette with the library templates so charts with many slices still
     * get distinct colours; the final entry is the library's holo blue.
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
        palette = ColorTemplate.d;
        Intrinsics.e(palette, "COLORFUL_COLORS");
        index = 0;

        for(length = palette.length; index < length; ++index) {
            color = palette[index];
            list.add(color);
        }

        palette = ColorTemplate.a;
        Intrinsics.e(palette, "LIBERTY_COLORS");
        index = 0;

        for(length = palette.length; index < length; ++index) {
            color = palette[index];
            list.add(color);
        }

        palette = ColorTemplate.c;
        Intrinsics.e(palette, "PASTEL_COLORS");
        index = 0;

        for(length = palette.length; index < length; ++index) {
            color = palette[index];
            list.add(color);
        }

        list.add(ColorTemplate.b());
        return (List)list;
    }

    private final Description buildDescription(double value, String unit) {
        Description chartDesc = new Description();
        String displayValue = this.formatValue(value, unit);
        chartDesc.m(this.description + ": " + displayValue);
        chartDesc.h(-16711681);
        chartDesc.i(16.0F);
        return chartDesc;
    }

    /**
     * The total must be non-null, so tickerList must not be null; a null list leaves the total
     * unset and the check fails.
     */
    private final PieData buildPieData(PieChart pieChart, List tickerList) {
        HoldingsSummary holdingsSummary = new HoldingsSummary(tickerList);
        List list = holdingsSummary.getEntries();
        PieDataSet dataSet = new PieDataSet((List)list, "");
        Double totalValue = holdingsSummary.getTotal();
        Intrinsics.c(totalValue);
        double total = totalValue;
        pieChart.setDescription(this.buildDescription(total, holdingsSummary.getCurrency()));
        PieData pieData = new PieData(dataSet);
        // Slice values are weights between 0 and 1, and the percent formatter shows them as
        // percentages.
        pieData.t(new PercentFormatter());
        pieChart.setData(pieData);
        // Clears any highlighted slice from previously shown data.
        pieChart.o((Highlight[])null);
        dataSet.Y0(this.buildColors());
        pieData.v(16.0F);
        pieData.u(-12303292);
        pieChart.invalidate();
        return pieData;
    }

    /**
     * Sets the data again after building it; the legend is placed centred along the bottom, in a
     * horizontal row.
     */
    public final void render(PieChart pieChart, List tickerList) {
        Intrinsics.f(pieChart, "pieChart");
        Intrinsics.f(tickerList, "tickerList");
        PieData pieData = this.buildPieData(pieChart, tickerList);
        pieChart.setData(pieData);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(30.0F);
        pieChart.setHoleRadius(30.0F);
        pieChart.getLegend().h(-1);
        pieChart.setUsePercentValues(true);
        pieChart.getLegend().J(Legend.LegendVerticalAlignment.BOTTOM);
        pieChart.getLegend().H(Legend.LegendHorizontalAlignment.CENTER);
        pieChart.getLegend().I(Legend.LegendOrientation.HORIZONTAL);
    }
}
