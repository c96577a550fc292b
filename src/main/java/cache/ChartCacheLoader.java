/*
 * Rebuilds a CachedChart from the cache file named by ChartStorage.fileName, dating it by the
 * file's last-modified time, which ChartCacheExpiry then measures against the clock.
 */
package cache;

import android.content.Context;

import java.io.File;
import java.util.Date;

import app.cache2.CachedChart;
import app.chart.ChartStorage;
import app.dividend3.TimeRange;
import app.util2.FileUtils;

/**
 * Reads the chart that ChartStorage stored for a symbol and range; null when there is none.
 */
public final class ChartCacheLoader {

    public CachedChart load(Context context, String symbol, TimeRange chartType) {
        String fileName = ChartStorage.fileName(symbol, chartType);
        File file = FileUtils.getCacheFile(context, fileName);
        if (file == null || !file.exists()) {
            return null;
        }
        // Read only after the existence check; the JSON text is handed to CachedChart as it is.
        String json = FileUtils.readCacheFile(context, fileName);
        return new CachedChart(json, new Date(file.lastModified()), chartType);
    }
}
