package app.chart.parse;

import com.talnenix.meldetro.model.History;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import chartmodel.ChartData;
import chart.ChartPoint;
import app.dividend3.TimeRange;
import request.ChartRequestBuilder;
import app.chart2.ChartParser;

/**
 * Converts raw chart responses into {@link ChartData} models.
 */
public final class ChartResponseParser {

  /**
   * Build the request URL for a symbol based on a chart range.
   *
   * @param chartType Chart range to request.
   * @param symbol    Ticker symbol.
   * @param uv        Flag forwarded to the request builder.
   * @return Request URL.
   */
  public String buildUrl(TimeRange chartType, String symbol, boolean uv) {
    // buildUrl adds nothing of its own; the URL shape comes entirely from ChartRequestBuilder for
    // the given range.
    Intrinsics.checkNotNullParameter(chartType, "chartType");
    Intrinsics.checkNotNullParameter(symbol, "symbol");
    ChartRequestBuilder requestBuilder = new ChartRequestBuilder(chartType);
    return requestBuilder.build(symbol, uv);
  }

  /**
   * Parse the response JSON into ChartData.
   *
   * @param response Raw response string.
   * @return Parsed data or {@code null} when the timestamp and close counts differ.
   */
  public ChartData parseChartResponse(String response) {
    Intrinsics.checkNotNullParameter(response, "response");
    ChartParser parser = new ChartParser();
    List timestamps = parser.parseTimestamps(response);
    List closes = parser.parseCloses(response);
    String symbol = parser.parseSymbol(response);
    int size = timestamps.size();
    // If the counts differ, the method returns null rather than pairing a partial series, so
    // callers must handle null.
    if (size != closes.size()) {
      return null;
    } else {
      ArrayList points = new ArrayList();

      // Timestamps and closes are paired by index, so both lists must be in the same order.
      for (int index = 0; index < size; index++) {
        // Elements are cast to Number, so the parser must yield numeric values. Timestamps are
        // truncated to long.
        points.add(new ChartPoint(((Number) timestamps.get(index)).longValue(),
                ((Number) closes.get(index)).doubleValue()));
      }

      // The capacity equals the point count, because points is a collection; the default of 10 is
      // not used here.
      ArrayList histories = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) points, 10));

      for (Object value : points) {
        ChartPoint point = (ChartPoint) value;
        History history = new History(point);
        histories.add(history);
      }

      // The symbol is passed through as parsed. The histories keep response order.
      return new ChartData(symbol, histories);
    }
  }
}
