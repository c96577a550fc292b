/*
 * Loads the price history of one symbol for a chosen time range, using a cached copy when there is
 * one and a network request when there is not. loadChart reads the cache and parses its histories
 * and dividends. It trims the histories to the range, hands a LineDataSet to the listener, and
 * requests fresh data once the cache has expired. Network replies arrive in onResult, which parses
 * them, publishes the same way, and writes a JSON copy through ChartStorage under this symbol and
 * range so later loadChart calls find it. A cached but expired chart can therefore reach
 * onChartReady twice for one load.
 */
package app.chart;

import android.content.Context;
import android.util.Log;

import com.talnenix.meldetro.model.History;
import com.github.mikephil.charting.data.LineDataSet;

import cache.ChartCacheExpiry;
import cache.ChartCacheLoader;
import app.cache2.CachedChart;
import chartmodel.ChartData;
import dataset.DataSetFactory;
import app.dividend2.Dividend;
import app.dividend2.HistoryJsonConverter;
import app.dividend2.HistoryUrlBuilder;
import app.network2.ChartRequest;
import app.chart.parse.ChartResponseParser;
import app.dividend3.TimeRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * Orchestrates cache lookups, network requests, and dataset wiring for a single chart instance.
 */
public final class ChartManager implements ChartRequest.StringResultListener {

  /**
   * Receives parse and request errors; callback below is set from the same constructor argument
   * and receives the datasets, so both paths reach one listener.
   */
  private final ChartListener listener;
  private final Context appContext;
  private Context context;
  private String symbol;
  private ChartListener callback;
  private final String tag;
  private final ChartResponseParser responseParser;

  public ChartManager(ChartListener listener, Context ctx, String symbol) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    Intrinsics.checkNotNullParameter(ctx, "ctx");
    Intrinsics.checkNotNullParameter(symbol, "symbol");
    this.listener = listener;
    this.appContext = ctx;
    this.context = ctx;
    this.symbol = symbol;
    this.callback = listener;
    this.tag = "ChartManager";
    this.responseParser = new ChartResponseParser();
  }

  /**
   * Counts back from the current local time; Calendar clamps the day, so the 31st of a month whose
   * month six earlier has 30 days becomes the 30th.
   */
  private Date sixMonthsAgo() {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.MONTH, -6);
    Date time = cal.getTime();
    Intrinsics.checkNotNullExpressionValue(time, "cal.time");
    return time;
  }

  /**
   * The range's toString is passed as the chart name, and onResult turns it back with
   * TimeRange.valueOf, so it must equal the constant's name.
   */
  private void requestChart(TimeRange chartType, String symbol) {
    String url = responseParser.buildUrl(chartType, symbol, true);
    ChartRequest request = new ChartRequest(this.context, this, chartType.toString());
    request.request(url);
  }

  /**
   * A history with no date counts as not after, so the six-month filter drops it; a date exactly
   * equal to the cutoff is also excluded.
   */
  private boolean isAfter(History history, Date date) {
    Date historyDate = history.getDate();
    if (historyDate != null) {
      return historyDate.after(date);
    } else {
      return false;
    }
  }

  private void publishDataSet(List histories, List dividends, TimeRange chartType) {
    LineDataSet dataset = DataSetFactory.create(histories, this.symbol);
    this.callback.onChartReady(dataset, histories, dividends, chartType);
  }

  @Override
  public void onResult(String response, String chartName) {
    if (response != null) {
      ChartData data;
      try {
        data = responseParser.parseChartResponse(response);
      } catch (Exception e) {
        this.listener.onError(String.valueOf(e.getMessage()));
        return;
      }
      // The parser returns null when timestamp and close counts differ; nothing is published or
      // stored then.
      if (data == null) {
        return;
      }

      List histories = data.getHistories();
      String symbol = data.getSymbol();
      JSONObject json = (new HistoryUrlBuilder(chartName == null ? String.valueOf("unknown") : chartName))
          .toJson(response);
      List dividends = (new HistoryJsonConverter()).parseDividends(String.valueOf(json));
      // Publishing and storing need both histories and a chart name; valueOf throws for a name
      // that is not a TimeRange constant.
      if (histories != null && chartName != null) {
        TimeRange chartType = TimeRange.valueOf(chartName);
        this.publishDataSet(histories, dividends, chartType);

        // Each parsed History is wrapped as a Dividend so the converter can write histories and
        // dividends into one JSON object for storage.
        Collection listOfDividends = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) histories, 10));
        for (Object history : (Iterable) histories) {
          listOfDividends.add(new Dividend((History) history));
        }

        List historyItems = CollectionsKt.toMutableList(listOfDividends);
        JSONObject historyJson = (new HistoryJsonConverter()).toJson(historyItems, dividends, chartName);
        historyJson.toString();

        ChartStorage storage = new ChartStorage();
        Context storageContext = this.context;
        String text = historyJson.toString();
        Intrinsics.checkNotNullExpressionValue(text, "json.toString()");
        // Stored under the symbol this manager was created with, which loadChart reads.
        storage.store(storageContext, this.symbol, text, chartType);
      }
    }
  }

  @Override
  public void onError(String message) {
    Intrinsics.checkNotNullParameter(message, "message");
    this.listener.onError(message);
  }

  public List filterByRange(List list, TimeRange chartType) {
    Intrinsics.checkNotNullParameter(list, "list");
    Intrinsics.checkNotNullParameter(chartType, "chartType");
    if (chartType == TimeRange.M6) {
      Date earlier = this.sixMonthsAgo();
      Collection result = new ArrayList();

      for (Object element : (Iterable) list) {
        History it = (History) element;
        if (this.isAfter(it, earlier)) {
          result.add(element);
        }
      }

      return (List) result;
    } else {
      return list;
    }
  }

  /**
   * Debug-logs the requested range before the cache is read.
   */
  public void loadChart(TimeRange chartType) {
    Intrinsics.checkNotNullParameter(chartType, "chartType");
    this.logDebug("charType:" + chartType);
    ChartCacheLoader cacheLoader = new ChartCacheLoader();
    CachedChart cachedChart = cacheLoader.load(this.appContext, this.symbol, chartType);
    // A missing cache entry or one with no response text goes straight to the network.
    if (cachedChart != null && cachedChart.getResponse() != null) {
      List histories = (new HistoryJsonConverter()).readHistories(cachedChart.getResponse());
      List dividends = (new HistoryJsonConverter()).readDividends(cachedChart.getResponse());
      // When the cache exists but has no readable histories, the chart is requested again.
      if (histories == null) {
        this.requestChart(chartType, this.symbol);
      } else {
        // The histories are copied into a mutable list before filtering; only M6 narrows them, and
        // other ranges publish every cached entry.
        histories = this.filterByRange(CollectionsKt.toMutableList((Iterable) histories), chartType);
        this.publishDataSet(histories, dividends, chartType);
        ChartCacheExpiry expiry = new ChartCacheExpiry(cachedChart);
        // The cached data has already been published, so an expired cache gives the listener stale
        // data first and fresh data when onResult completes.
        if (expiry.isExpired()) {
          // the message is built but never logged
          String symbol = this.symbol;
          String log =
                  "cache for " + symbol + " expired on " + chartType;
          this.requestChart(chartType, this.symbol);
        }
      }
    } else {
      this.requestChart(chartType, this.symbol);
    }
  }

  /**
   * Returns the value from Log.d.
   */
  public int logDebug(Object s) {
    Intrinsics.checkNotNullParameter(s, "s");
    return Log.d(this.tag, s.toString());
  }

  /**
   * Implemented by the chart's owner, which receives the dataset together with the raw histories
   * and dividends so it can draw extra detail.
   */
  public interface ChartListener {

    void onChartReady(LineDataSet dataSet, List histories, List dividends, TimeRange chartType);

    void onError(String message);
  }
}
