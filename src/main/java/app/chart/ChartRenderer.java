/*
 * Sets up a line chart for one price series: render picks a date format from the range and
 * installs an x axis formatter that maps each entry index back to its History date. It then hides
 * the description and legend, sets the data and redraws.
 */
package app.chart;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.talnenix.meldetro.model.History;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.dividend3.TimeRange;

/**
 * Draws a price line on the chart; the x axis (entry index) is labelled with the date of that
 * history, as day and month for ranges up to a year, month and year beyond.
 */
public final class ChartRenderer {

    public void render(LineChart chart, LineDataSet dataSet, List histories, TimeRange chartType) {
        boolean longRange = chartType == TimeRange.Y5 || chartType == TimeRange.Y10;
        // Only Y5 and Y10 use month and year; every other range uses day and month.
        final SimpleDateFormat format = new SimpleDateFormat(longRange ? "MMM yy" : "dd MMM", Locale.getDefault());
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Axis values are truncated to an index, so 2.7 is labelled with the date of
                // histories[2]; indices outside the list and histories without a date get an empty
                // label.
                int index = (int) value;
                if (index < 0 || index >= histories.size()) {
                    return "";
                }
                Date date = ((History) histories.get(index)).getDate();
                return date != null ? format.format(date) : "";
            }
        });
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setData(new LineData(dataSet));
        chart.invalidate();
    }
}
