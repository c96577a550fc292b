/*
 * Turns Transaction records into Holding summaries and Ticker rows. summarize keeps "BUY" and
 * "SELL" entries, sums their quantities and buy totals, and derives net quantity, average cost and
 * their product. toTickers groups by group id, then by ticker id inside each group, summarizes
 * each subgroup, and makes a Ticker for each resulting holding that has both ids. getSummary
 * summarizes the whole constructor list as one holding. LinkedHashMap grouping keeps groups in the
 * order their first transaction appears.
 */
package app.portfolio4;

import com.talnenix.meldetro.model.Ticker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.transaction.Holding;
import app.transaction.Transaction;

/**
 * Summarizer to provide the representing object based on the list of transactions
 */
public final class PortfolioSummarizer {

  public static final Companion Companion = new Companion(null);
  /**
   * May be null; summarize then returns a holding with zero quantity and cost and null year and
   * period.
   */
  private final List transactions;

  public PortfolioSummarizer(List transactions) {
    this.transactions = transactions;
  }

  /**
   * Groups by getTickerId; transactions with a null ticker id share one group, since LinkedHashMap
   * accepts a null key.
   */
  private final List summarizeByHolding(List list) {
    Map groups = new LinkedHashMap();

    for (Object element : (Iterable) list) {
      Transaction transaction = (Transaction) element;
      Integer key = transaction.getTickerId();
      Object group = groups.get(key);
      if (group == null) {
        group = new ArrayList();
        groups.put(key, group);
      }
      ((List) group).add(element);
    }

    log("map size: " + groups.size());
    ArrayList summaries = new ArrayList();
    Iterator entries = groups.entrySet().iterator();

    while (entries.hasNext()) {
      Map.Entry groupedTransactionsEntry = (Map.Entry) entries.next();
      List groupedTransactions = (List) groupedTransactionsEntry.getValue();
      Holding holding = summarize(groupedTransactions);
      String log = "holding  "
                   + holding.getYear()
                   + ", qty: "
                   + holding.getYield();
      log(log);
      summaries.add(holding);
    }

    return summaries;
  }

  /**
   * Both filters scan the same list, so one list yields buys and sells that never overlap.
   */
  private final Holding summarize(List list) {
    List buys;
    if (list != null) {
      buys = new ArrayList();
      for (Object element : (Iterable) list) {
        Transaction it = (Transaction) element;
        // The match is exact and case-sensitive; a type such as "buy" or any other value is
        // counted in neither total.
        if (Intrinsics.areEqual(it.getTransType(), "BUY")) {
          buys.add(element);
        }
      }
    } else {
      buys = null;
    }

    List sells;
    if (list != null) {
      sells = new ArrayList();
      for (Object element : (Iterable) list) {
        Transaction it = (Transaction) element;
        if (Intrinsics.areEqual(it.getTransType(), "SELL")) {
          sells.add(element);
        }
      }
    } else {
      sells = null;
    }

    double boughtQty = 0.0D;
    if (buys != null) {
      Iterator iterator = buys.iterator();
      while (iterator.hasNext()) {
        boughtQty += ((Transaction) iterator.next()).getQty();
      }
    }

    double soldQty = 0.0D;
    if (sells != null) {
      Iterator iterator = sells.iterator();
      while (iterator.hasNext()) {
        soldQty += ((Transaction) iterator.next()).getQty();
      }
    }

    // Net held quantity; it goes negative when more units were sold than bought.
    double nH = boughtQty - soldQty;
    double invested = 0.0D;
    if (buys != null) {
      Iterator iterator = buys.iterator();
      while (iterator.hasNext()) {
        invested += ((Transaction) iterator.next()).getTotal();
      }
    }

    // average price paid per bought unit; 0 when nothing was bought
    double averageCost = invested / boughtQty;
    // Only 0/0 gives NaN here; for example buys of 10 and 5 units totalling 100 and 80 give 180 /
    // 15 = 12.0.
    if (Double.isNaN(averageCost)) {
      averageCost = 0.0D;
    }

    Holding holding = (new Holding(list));
    Object first;
    // Year and period come from the first transaction only; inside a summarizeByHolding group
    // every entry shares the ticker id, so year is that group's ticker id.
    holding.setYear((list != null && (first = CollectionsKt.firstOrNull(list)) != null)
                    ? ((Transaction) first).getTickerId()
                    : null);
    holding.setPeriod((list != null && (first = CollectionsKt.firstOrNull(list)) != null)
                      ? ((Transaction) first).getGroupId()
                      : null);
    holding.setYield(nH);
    holding.setAmount(averageCost);
    // With the numbers above and 5 units sold, net is 10 and this value is 12.0 * 10 = 120.0; sell
    // prices do not change it.
    holding.setGrowth(averageCost * nH);
    String costLog = "cost : " + holding.getAmount();
    log(costLog);
    return holding;
  }

  public final Holding getSummary() {
    return summarize(this.transactions);
  }

  /**
   * Grouping by group id first, then by ticker id, yields one holding per group and ticker pair.
   */
  public final List toTickers(List list) {
    Intrinsics.checkNotNullParameter(list, "list");
    Map groupedTransactionsMap = new LinkedHashMap();

    for (Object element : (Iterable) list) {
      Transaction transaction = (Transaction) element;
      Integer key = transaction.getGroupId();
      Object group = groupedTransactionsMap.get(key);
      if (group == null) {
        group = new ArrayList();
        groupedTransactionsMap.put(key, group);
      }

      ((List) group).add(element);
    }

    int capacity = groupedTransactionsMap.size();
    // Each element is itself a list of holdings, one list per group id.
    ArrayList holdingsList = new ArrayList(capacity);
    Iterator entries = groupedTransactionsMap.entrySet().iterator();

    while (entries.hasNext()) {
      Map.Entry listOfTransactionsEntry = (Map.Entry) entries.next();
      List summary = summarizeByHolding((List) listOfTransactionsEntry.getValue());
      holdingsList.add(summary);
    }

    ArrayList tickers = new ArrayList();
    Iterator summaries = holdingsList.iterator();

    while (summaries.hasNext()) {
      for (Object element : (List) summaries.next()) {
        Holding it = (Holding) element;
        // Holdings whose first transaction lacks a ticker id or group id are skipped; groups are
        // never empty, so the first entry always exists.
        if (it.getYear() != null && it.getPeriod() != null) {
          Integer yearValue = it.getYear();
          Intrinsics.checkNotNull(yearValue);
          int year = yearValue;
          Integer periodValue = it.getPeriod();
          Intrinsics.checkNotNull(periodValue);
          int period = periodValue;
          double yield = it.getYield();
          double amount = it.getAmount();
          tickers.add(new Ticker(year, period, yield, amount, "", 0));
        }
      }
    }

    return tickers;
  }

  public final void log(Object s) {
    Intrinsics.checkNotNullParameter(s, "s");
    s.toString();
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }
  }
}
