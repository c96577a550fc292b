/*
 * Derives holdings and groupings for tickers from transaction records. updateQuantities matches
 * transactions to each ticker by ticker id and group id and writes the net BUY minus SELL quantity
 * back into the ticker, counting only trades before the ex-dividend date when one is set.
 * payoutsFor runs that update, keeps the tickers that held units before their ex-date, and hands
 * them to monthlyPayouts. monthlyPayouts parses pay dates and buckets tickers by pay month,
 * starting at the current month. currenciesUpper returns the distinct currencies of open positions
 * and is also used by the summary builders.
 */
package portfolio;

import com.talnenix.meldetro.model.IStock;
import com.talnenix.meldetro.model.Ticker;

import app.transaction.Transaction;
import app.util2.TickerUtil;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Functions to fill tickers with correct info from raw transactions
 */
public abstract class TransactionsKt {

    /**
     * Only transaction types exactly equal to "BUY" or "SELL" count; all other types are ignored.
     * Buys of 10 and 5 with a sell of 3 give 12.0, and an empty list gives 0.0.
     */
    public static final double netBuyValue(List<Transaction> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Iterable transactions = list;
        Collection buys = new ArrayList();
        for (Object element : transactions) {
            Transaction it = (Transaction) element;
            if (Intrinsics.areEqual(it.getTransType(), "BUY")) {
                buys.add(element);
            }
        }
        Collection sells = new ArrayList();
        for (Object element : transactions) {
            Transaction it2 = (Transaction) element;
            if (Intrinsics.areEqual(it2.getTransType(), "SELL")) {
                sells.add(element);
            }
        }
        double buyQty = 0.0d;
        for (Object element : buys) {
            buyQty += ((Transaction) element).getQty();
        }
        double sellQty = 0.0d;
        for (Object element : sells) {
            sellQty += ((Transaction) element).getQty();
        }
        return buyQty - sellQty;
    }

    /**
     * Computes the same net as netBuyValue, limited to transactions strictly before the given
     * date, so a trade at exactly that moment is excluded. Other types are rejected before their
     * date is read, but a BUY or SELL with a null date makes checkNotNull throw.
     */
    private static final double netValueBefore(List<Transaction> list, Date date) {
        Iterable transactions = list;
        Collection buys = new ArrayList();
        for (Object element : transactions) {
            Transaction it = (Transaction) element;
            boolean z = true;
            if (!Intrinsics.areEqual(it.getTransType(), "BUY")) {
                z = false;
            } else {
                Date transDate = it.getTransDate();
                Intrinsics.checkNotNull(transDate);
                if (!transDate.before(date)) {
                    z = false;
                }
            }
            if (z) {
                buys.add(element);
            }
        }
        Collection sells = new ArrayList();
        for (Object element2 : transactions) {
            Transaction it2 = (Transaction) element2;
            boolean z2 = true;
            if (!Intrinsics.areEqual(it2.getTransType(), "SELL")) {
                z2 = false;
            } else {
                Date transDate2 = it2.getTransDate();
                Intrinsics.checkNotNull(transDate2);
                if (!transDate2.before(date)) {
                    z2 = false;
                }
            }
            if (z2) {
                sells.add(element2);
            }
        }
        Iterable buyIterable = (List) buys;
        double buySum = 0.0d;
        for (Object element : buyIterable) {
            buySum += ((Transaction) element).getQty();
        }
        Iterable sellIterable = (List) sells;
        double sellSum = 0.0d;
        for (Object element2 : sellIterable) {
            sellSum += ((Transaction) element2).getQty();
        }
        return buySum - sellSum;
    }

    /**
     * Keeps transactions whose ticker id and group id both match; the same ticker id under another
     * group is excluded.
     */
    public static final List<Transaction> filterByIdAndGroup(List<Transaction> list, int id, int groupId) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Iterable transactions = list;
        Collection matching = new ArrayList();
        for (Object element : transactions) {
            Transaction it = (Transaction) element;
            if (it.getTickerId() == id && it.getGroupId() == groupId) {
                matching.add(element);
            }
        }
        return (List) matching;
    }

    /**
     * Keeps stocks with quantity above zero and drops null currencies. It then upper-cases with
     * Locale.ROOT so the result does not depend on the device locale, and removes duplicates while
     * keeping first-seen order: open "usd", "USD", "gbp" give ["USD", "GBP"]. If every position is
     * closed, the result is an empty list.
     */
    public static final List<String> currenciesUpper(List<? extends IStock> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Iterable stocks = list;
        Collection openStocks = new ArrayList();
        for (Object element : stocks) {
            IStock it = (IStock) element;
            if (it.getQty() > 0.0d) {
                openStocks.add(element);
            }
        }
        Iterable openIterable = (List) openStocks;
        Collection currencies = new ArrayList();
        for (Object element2 : openIterable) {
            String it2 = ((IStock) element2).getCurrency();
            if (it2 != null) {
                currencies.add(it2);
            }
        }
        Iterable currencyIterable = (List) currencies;
        Collection upperCurrencies = new ArrayList(CollectionsKt.collectionSizeOrDefault(currencyIterable, 10));
        for (Object item : currencyIterable) {
            String it3 = (String) item;
            Locale locale = Locale.ROOT;
            Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
            String upperCase = it3.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            upperCurrencies.add(upperCase);
        }
        return CollectionsKt.distinct(upperCurrencies);
    }

    /**
     * monthCount sets how many consecutive month numbers are produced, starting at the current
     * zero-based Calendar.MONTH. The numbers are not wrapped, so in November (10) with monthCount
     * 4 the keys are 10, 11, 12 and 13, and monthCount 0 gives an empty map.
     */
    public static final TreeMap<Integer, List<Ticker>> monthlyPayouts(List<Ticker> list, int monthCount) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Iterable tickers = list;
        Collection withPayDate = new ArrayList();
        for (Object element : tickers) {
            Ticker it = (Ticker) element;
            if (!Intrinsics.areEqual(it.getDivPayDateStr(), "N/A")) {
                withPayDate.add(element);
            }
        }
        Iterable withPayDateIterable = (List) withPayDate;
        // Each parsed date is written into the ticker's pay date calendar field, so the input
        // tickers are changed.
        for (Object element : withPayDateIterable) {
            Ticker it2 = (Ticker) element;
            TickerUtil util = new TickerUtil();
            String divPayDateString = it2.getDivPayDateString();
            Intrinsics.checkNotNullExpressionValue(divPayDateString, "it.divPayDateString");
            it2.setPayDateCal(util.parseDate(divPayDateString));
        }
        Collection parsed = new ArrayList();
        // This null filter runs over the whole input list, so a ticker marked "N/A" above still
        // passes if its pay date calendar was set earlier.
        for (Object element2 : tickers) {
            Ticker it3 = (Ticker) element2;
            boolean z = true;
            if (it3.getPayDateCal() == null) {
                z = false;
            }
            if (z) {
                parsed.add(element2);
            }
        }
        // Tickers are put in ascending pay date order before they are split by month.
        List sorted = CollectionsKt.sortedWith(parsed, new Comparator() {
            @Override
            public final int compare(Object o, Object o1) {
                return ComparisonsKt.compareValues(((Ticker) o).getPayDateCal(), ((Ticker) o1).getPayDateCal());
            }
        });
        Calendar inst = Calendar.getInstance();
        int currentMonth = inst.get(Calendar.MONTH);
        IntRange months = new IntRange(currentMonth, (monthCount - 1) + currentMonth);
        int[] monthArray = CollectionsKt.toIntArray((Collection) CollectionsKt.toList(months));
        List tickerList = CollectionsKt.toList((Iterable) sorted);
        TreeMap<Integer, List<Ticker>> monthlyMap = new TreeMap<>();
        int index = 0;
        int length = monthArray.length;
        while (index < length) {
            int it4 = monthArray[index];
            index++;
            // Each key gets its own list, possibly empty, from TickerUtil.filterByPayMonth, which
            // receives the raw, unwrapped month number.
            monthlyMap.put(Integer.valueOf(it4), new TickerUtil().filterByPayMonth((List<Ticker>) tickerList, it4));
        }
        return monthlyMap;
    }

    public static final TreeMap<Integer, List<Ticker>> payoutsFor(List<Ticker> list, int i, List<Transaction> transactionList) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(transactionList, "transactionList");
        // Quantities must be updated first, because the filter below reads the
        // units-before-ex-date value that updateQuantities sets. A ticker with no ex-dividend date
        // keeps whatever units value it already had.
        updateQuantities(list, transactionList);
        Iterable tickers = list;
        Collection holding = new ArrayList();
        for (Object element : tickers) {
            Ticker it = (Ticker) element;
            if (it.getUnitsBeforeExDate() > 0.0d) {
                holding.add(element);
            }
        }
        return monthlyPayouts((List) holding, i);
    }

    private static final void logLine(Object s) {
        s.toString();
    }

    /**
     * Overwrites each ticker's quantity in place. With an ex-dividend date, only earlier trades
     * count and the same value also becomes the units before ex-date; without one, all matching
     * trades count. Example: a buy of 10 before the ex-date and a sell of 4 after it give quantity
     * 10, while with no ex-date they give 6.
     */
    public static final void updateQuantities(List<Ticker> list, List<Transaction> transactionList) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(transactionList, "transactionList");
        for (Ticker it : list) {
            List filteredTransactions = filterByIdAndGroup(transactionList, it.getId(), it.getGroupID());
            double transQty;
            if (it.getExDivDate() != null) {
                Date exDivDate = it.getExDivDate();
                Intrinsics.checkNotNullExpressionValue(exDivDate, "it.exDivDate");
                transQty = netValueBefore(filteredTransactions, exDivDate);
                logLine(it.getSymbol() + ' ' + transQty + ' ');
                it.setUnitsBeforeExDate(transQty);
            } else {
                transQty = netBuyValue(filteredTransactions);
            }
            it.setQty(transQty);
            logLine(it.getSymbol() + " exDiv: " + it.getExDivDate() + ", qty: " + it.getQty());
        }
    }
}
