/*
 * Turns a list of History objects into a styled line data set for the chart library, labelled with
 * the symbol.
 */
package dataset;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.talnenix.meldetro.model.History;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the price line of a chart: one entry per history, x = its index, y = its price.
 */
public final class DataSetFactory {

    private DataSetFactory() {
    }

    public static LineDataSet create(List histories, String symbol) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < histories.size(); i++) {
            // Every element must be a History, or the cast throws ClassCastException.
            History history = (History) histories.get(i);
            // x is the list position, so points are evenly spaced whatever the time gaps; y is
            // getDividendValue narrowed to float.
            entries.add(new Entry(i, (float) history.getDividendValue()));
        }
        LineDataSet dataSet = new LineDataSet(entries, symbol);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
        return dataSet;
    }
}
