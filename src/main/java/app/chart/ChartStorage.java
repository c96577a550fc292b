/*
 * Writes the JSON of a chart to a cache file whose name combines the symbol and the range, so
 * there is one file per pair.
 */
package app.chart;

import android.content.Context;

import app.dividend3.TimeRange;
import app.util2.FileUtils;

/**
 * Stores the JSON of one symbol's chart for one range in the cache directory.
 */
public final class ChartStorage {

    public static String fileName(String symbol, TimeRange chartType) {
        // For example, symbol KO with range Y1 gives chart_KO_Y1.json.
        return "chart_" + symbol + "_" + chartType.name() + ".json";
    }

    public void store(Context context, String symbol, String json, TimeRange chartType) {
        FileUtils.writeFile(FileUtils.getCacheFile(context, fileName(symbol, chartType)), json);
    }
}
