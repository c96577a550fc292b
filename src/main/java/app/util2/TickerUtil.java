/*
 * Stateless helpers over lists of Ticker and Group objects: filtering, searching, grouping,
 * summing yields and values, sorting, and turning date strings into calendars or display pieces.
 * Elements are cast one by one, so each method expects the element type it works on. The filters
 * build and return new lists in input order without changing the input. propagateDividend and
 * copyPortfolioFields instead set fields on the given tickers in place, and propagateDividend also
 * marks the collection dirty.
 */
package app.util2;

import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.model.TickerGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import portfolio.TransactionsKt;

public final class TickerUtil {
    private final String logTag = "TickerUtil2";

    public TickerUtil() {
    }

    /**
     * Selects the tickers whose group ID equals the group's ID, in list order, and pairs them with
     * their mean yield; a group with no tickers gets an empty list and 0.0.
     */
    private final TickerGroup buildGroup(List tickerList, Group group) {
        Iterable tickerIterable = (Iterable) tickerList;
        Collection matching = (Collection) (new ArrayList());
        Iterator iterator = tickerIterable.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Ticker ti = (Ticker) element;
            boolean inGroup;
            if (ti.getGroupID() == group.getId()) {
                inGroup = true;
            } else {
                inGroup = false;
            }

            if (inGroup) {
                matching.add(element);
            }
        }

        List ticks = (List) matching;
        double avg = 0.0;
        if (!ticks.isEmpty()) {
            avg = averageYield((List) ticks);
        }

        return new TickerGroup(ticks, avg);
    }

    /**
     * An empty list gives 0.0. Otherwise the values are folded left to right as doubles, e.g. 1.5,
     * 2.0 and 0.5 give 4.0. With a single element, that element itself is returned, so it must
     * already be a Double.
     */
    private final Double sumDoubles(List list) {
        if (list.isEmpty()) {
            return 0.0;
        } else {
            Iterator iterator = ((Iterable) list).iterator();
            if (!iterator.hasNext()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            } else {
                Object acc;
                for (acc = iterator.next(); iterator.hasNext(); acc = ((Number) acc).doubleValue() + ((Number) iterator.next()).doubleValue()) {
                }

                return (Double) acc;
            }
        }
    }

    /**
     * Every ticker in the collection with the same ID receives the given ticker's dividend, plus a
     * yield computed from that ticker's own dividend and current price. The collection is marked
     * dirty whenever its list is non-null, even when nothing matched. A null collection or list
     * leaves everything untouched.
     */
    public final void propagateDividend(TickerCollection col, Ticker ticker) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticker, "ticker");
        if (col != null) {
            List tickers = col.tickerList;
            if (tickers != null) {
                List checkedTickers = col.tickerList;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(checkedTickers, "col.tickerList");
                Iterable tickerIterable = (Iterable) checkedTickers;
                Collection matching = (Collection) (new ArrayList());
                Iterator iterator = tickerIterable.iterator();

                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    Ticker it = (Ticker) element;
                    boolean sameId;
                    if (it.getID() == ticker.getID()) {
                        sameId = true;
                    } else {
                        sameId = false;
                    }

                    if (sameId) {
                        matching.add(element);
                    }
                }

                Iterator matchIterator = ((List) matching).iterator();

                while (matchIterator.hasNext()) {
                    Ticker t = (Ticker) matchIterator.next();
                    t.setDividend(ticker.getDividend());
                    t.setYield(this.calcYield(ticker));
                }

                col.setDirty(true);
            }
        }
    }

    /**
     * Keys are group names in groupList order. A later group whose name is already present is
     * skipped, so the first one wins, and a null group name throws from checkNotNull.
     */
    public final LinkedHashMap buildGroupMap(List groupList, List tickerList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(groupList, "groupList");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tickerList, "tickerList");
        LinkedHashMap map = new LinkedHashMap();
        Iterator groupIterator = groupList.iterator();

        while (groupIterator.hasNext()) {
            Group g = (Group) groupIterator.next();
            String gname = g.getGroupName();
            kotlin.jvm.internal.Intrinsics.checkNotNull(gname);
            if (!map.containsKey(gname)) {
                // A fresh TickerUtil builds each group; buildGroup reads no instance state.
                map.put(gname, (new TickerUtil()).buildGroup(tickerList, g));
            }
        }

        return map;
    }

    /**
     * Arithmetic mean of the tickers' yields, e.g. 2.0, 4.0 and 6.0 give 4.0; an empty list
     * returns 0.0 rather than dividing by zero.
     */
    public final double averageYield(List list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        if (list.isEmpty()) {
            return 0.0;
        } else {
            Iterable tickerIterable = (Iterable) list;
            Collection yields = (Collection) (new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tickerIterable, 10)));
            Iterator iterator = tickerIterable.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                Ticker it = (Ticker) item;
                yields.add(it.getYield());
            }

            return kotlin.collections.CollectionsKt.sumOfDouble((Iterable) ((List) yields)) / (double) list.size();
        }
    }

    /**
     * Sums quantity times current price over all tickers; an empty list gives 0.0 through
     * sumDoubles.
     */
    public final Double portfolioValue(List port) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(port, "port");
        Iterable tickerIterable = (Iterable) port;
        Collection values = (Collection) (new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tickerIterable, 10)));
        Iterator iterator = tickerIterable.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            Ticker it = (Ticker) item;
            values.add(it.getQty() * it.getCurrent());
        }

        return this.sumDoubles((List) values);
    }

    /**
     * Dividend as a percentage of the current price, e.g. 2.0 / 50.0 * 100 = 4.0; a zero price
     * yields infinity or NaN under double arithmetic.
     */
    public final double calcYield(Ticker ticker) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticker, "ticker");
        return ticker.getDividend() / ticker.getCurrent() * (double) 100;
    }

    public final List sortByGroupAndOrder(List dataList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataList, "dataList");
        // Orders by group ID first and by sort order within a group. sortedWith is stable and
        // returns a new list, so the input keeps its order.
        List sorted = kotlin.collections.CollectionsKt.sortedWith((Iterable) dataList, kotlin.comparisons.ComparisonsKt.compareBy(GroupIdSelector.instance, SortOrderSelector.instance));
        return sorted;
    }

    public final List filterWithoutPayDate(List list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        Iterable tickerIterable = (Iterable) list;
        Collection matching = (Collection) (new ArrayList());
        Iterator iterator = tickerIterable.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Ticker it = (Ticker) element;
            boolean noPayDate;
            // Only the exact string "N/A" counts as a missing pay date; a null pay date string is
            // not selected.
            if (kotlin.jvm.internal.Intrinsics.areEqual((Object) it.getDivPayDateString(), "N/A")) {
                noPayDate = true;
            } else {
                noPayDate = false;
            }

            if (noPayDate) {
                matching.add(element);
            }
        }

        return (List) matching;
    }

    public final List filterWithoutExDivDate(List list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        Iterable tickerIterable = (Iterable) list;
        Collection matching = (Collection) (new ArrayList());
        Iterator iterator = tickerIterable.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Ticker it = (Ticker) element;
            boolean noExDivDate;
            // Selects tickers whose ex-dividend date is null.
            if (it.getExDivDate() == null) {
                noExDivDate = true;
            } else {
                noExDivDate = false;
            }

            if (noExDivDate) {
                matching.add(element);
            }
        }

        return (List) matching;
    }

    public final List filterGroupsByNames(List grList, List groups) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(grList, "grList");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(groups, "groups");
        Collection matching = (Collection) (new ArrayList());
        Iterator iterator = grList.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Group it = (Group) element;
            boolean named;
            // grList supplies the Group objects and groups supplies the names. A group is kept
            // when its name appears among those names, in grList order.
            if (kotlin.collections.CollectionsKt.contains((Iterable) groups, it.getGroupName())) {
                named = true;
            } else {
                named = false;
            }

            if (named) {
                matching.add(element);
            }
        }

        return (List) matching;
    }

    /**
     * A null list, or a null or empty name, returns null. Otherwise the result is the first ticker
     * with an equal name, or null when none matches.
     */
    public final Ticker findByName(List list, String name) {
        if (list == null) {
            return null;
        } else if (name != null && name.length() != 0) {
            Iterable tickerIterable = (Iterable) list;
            Iterator iterator = tickerIterable.iterator();

            Object element;
            boolean found;
            do {
                if (!iterator.hasNext()) {
                    element = null;
                    break;
                }

                element = iterator.next();
                Ticker it = (Ticker) element;
                found = kotlin.jvm.internal.Intrinsics.areEqual(it.getName(), name);
            } while (!found);

            return (Ticker) element;
        } else {
            return null;
        }
    }

    /**
     * Returns the ID of the first group with an equal name, or 0 when no group matches.
     */
    public final int findGroupIdByName(List list, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        Iterable groupIterable = (Iterable) list;
        Iterator iterator = groupIterable.iterator();

        Object element;
        boolean found;
        do {
            if (!iterator.hasNext()) {
                element = null;
                break;
            }

            element = iterator.next();
            Group it = (Group) element;
            found = kotlin.jvm.internal.Intrinsics.areEqual(it.getGroupName(), name);
        } while (!found);

        Group group = (Group) element;
        return group != null ? group.getId() : 0;
    }

    public final List<String> getGroupNames(List grList) {
        // A null list yields a new empty list. Otherwise names are mapped in order through
        // GroupNameSelector, which throws on a null name.
        return grList == null ? (List) (new ArrayList()) : kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.map(kotlin.collections.CollectionsKt.asSequence((Iterable) grList), GroupNameSelector.instance));
    }

    /**
     * Returns 0.0 for a null or empty iterable, and also when TransactionsKt.currenciesUpper gives
     * more than one entry for it, so amounts are only summed when that check passes. Otherwise
     * each element is cast to Ticker and its next dividend amount is added through sumDoubles.
     */
    public final double sumNextDividend(Iterable txList) {
        if (txList != null) {
            if (kotlin.collections.CollectionsKt.count(txList) != 0) {
                List cur = kotlin.collections.CollectionsKt.toMutableList(txList);
                List currencies = TransactionsKt.currenciesUpper(cur);
                if (currencies.size() > 1) {
                    return 0.0;
                } else {
                    Iterable tickerIterable = txList;
                    Collection amounts = (Collection) (new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tickerIterable, 10)));
                    Iterator iterator = tickerIterable.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        Ticker tick = (Ticker) item;
                        amounts.add(tick.getNextDivAmount());
                    }

                    Double total = this.sumDoubles((List) amounts);
                    return total != null ? total : 0.0;
                }
            }
        }

        return 0.0;
    }

    public final List filterByPayMonth(List list, int month) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        Iterable tickerIterable = (Iterable) list;
        // Tickers without a pay-date calendar are dropped first, so the month check below never
        // reads a null calendar.
        Collection withPayDate = (Collection) (new ArrayList());
        Iterator iterator = tickerIterable.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Ticker w = (Ticker) element;
            boolean hasPayDate;
            if (w.getPayDateCal() != null) {
                hasPayDate = true;
            } else {
                hasPayDate = false;
            }

            if (hasPayDate) {
                withPayDate.add(element);
            }
        }

        List ticks = (List) withPayDate;
        Iterable tickIterable = (Iterable) ticks;
        Collection inMonth = (Collection) (new ArrayList());
        Iterator tickIterator = tickIterable.iterator();

        while (tickIterator.hasNext()) {
            Object element = tickIterator.next();
            Ticker it = (Ticker) element;
            boolean sameMonth;
            // Calendar.MONTH is zero-based, so month modulo 12 is compared with January as 0. For
            // example, 0 and 12 both select January and 13 selects February, while a negative
            // month leaves a negative remainder and matches nothing.
            if (it.getPayDateCal().get(Calendar.MONTH) == month % 12) {
                sameMonth = true;
            } else {
                sameMonth = false;
            }

            if (sameMonth) {
                inMonth.add(element);
            }
        }

        return (List) inMonth;
    }

    public final String joinTickerNames(List tickerList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tickerList, "tickerList");
        // Null names are filtered out before joining with commas and no prefix or suffix. The
        // limit of -1 means no truncation, so the "..." marker is never added.
        String joined = kotlin.sequences.SequencesKt.joinToString(kotlin.sequences.SequencesKt.filterNotNull(kotlin.sequences.SequencesKt.map(kotlin.collections.CollectionsKt.asSequence((Iterable) tickerList), TickerNameSelector.instance)), (CharSequence) ",", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", (kotlin.jvm.functions.Function1) null);
        return joined;
    }

    /**
     * Returns true as soon as a ticker's name equals symbol; an empty list or no match gives
     * false.
     */
    public final boolean containsTickerName(List list, String symbol) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(symbol, "symbol");
        Iterable tickerIterable = (Iterable) list;
        boolean result;
        if (tickerIterable instanceof Collection && ((Collection) tickerIterable).isEmpty()) {
            result = false;
        } else {
            Iterator iterator = tickerIterable.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                Ticker it = (Ticker) element;
                boolean matches = kotlin.jvm.internal.Intrinsics.areEqual(it.getName(), symbol);
                if (matches) {
                    result = true;
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    public final boolean containsInCategories(List list, List categories, String symbol) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categories, "categories");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(symbol, "symbol");
        Iterable tickerIterable = (Iterable) list;
        boolean result;
        if (tickerIterable instanceof Collection && ((Collection) tickerIterable).isEmpty()) {
            result = false;
        } else {
            Iterator iterator = tickerIterable.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                Ticker it = (Ticker) element;
                boolean matches;
                // Both conditions must hold on the same ticker: an equal name and a group value
                // contained in categories.
                if (kotlin.jvm.internal.Intrinsics.areEqual(it.getName(), symbol) && categories.contains(it.getGroup())) {
                    matches = true;
                } else {
                    matches = false;
                }

                if (matches) {
                    result = true;
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    /**
     * For each main ticker, the first portfolio ticker with the same ID and group ID supplies
     * purchase price, quantity, portfolio ID, frequency and purchase date, written onto the main
     * ticker in place. Main tickers without a match are left unchanged, and the portfolio list is
     * rescanned for every main ticker.
     */
    public final void copyPortfolioFields(List main, List port) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(main, "main");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(port, "port");
        Iterator mainIterator = main.iterator();

        while (mainIterator.hasNext()) {
            Ticker m = (Ticker) mainIterator.next();
            Iterator portIterator = ((Iterable) port).iterator();

            Object match;
            while (true) {
                if (portIterator.hasNext()) {
                    Object element = portIterator.next();
                    Ticker it = (Ticker) element;
                    boolean sameTicker;
                    if (it.getID() == m.getID() && it.getGroupID() == m.getGroupID()) {
                        sameTicker = true;
                    } else {
                        sameTicker = false;
                    }

                    if (!sameTicker) {
                        continue;
                    }

                    match = element;
                    break;
                }

                match = null;
                break;
            }

            Ticker tp = (Ticker) match;
            if (tp != null) {
                m.setPurchasePrice(tp.getPurchasePrice());
                m.setQty(tp.getQty());
                m.setPortId(tp.getPortId());
                m.setFrequency(tp.getFrequency());
                m.setPurchaseDate(tp.getPurchaseDate());
            }
        }

    }

    /**
     * Returns the groups whose ID differs from excludedId, in input order.
     */
    public final List excludeGroupId(List list, int excludedId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        Iterable groupIterable = (Iterable) list;
        Collection remaining = (Collection) (new ArrayList());
        Iterator iterator = groupIterable.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Group it = (Group) element;
            boolean excluded;
            if (it.getId() == excludedId) {
                excluded = true;
            } else {
                excluded = false;
            }

            if (!excluded) {
                remaining.add(element);
            }
        }

        return (List) remaining;
    }

    /**
     * Expects month/day/year. Trailing empty pieces are dropped before counting, so "1/2/" yields
     * two parts and returns null, and parts after the third are ignored. Non-numeric parts throw
     * NumberFormatException, and GregorianCalendar is lenient, so out-of-range days or months roll
     * over into later dates.
     */
    public final Calendar parseDate(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "str");
        // split on "/" and drop trailing empty parts
        List pieces = (new kotlin.text.Regex("/")).split((CharSequence) str, 0);
        String[] parts;
        if (!pieces.isEmpty()) {
            ListIterator iterator = pieces.listIterator(pieces.size());

            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    pieces = kotlin.collections.CollectionsKt.take((Iterable) pieces, iterator.nextIndex() + 1);
                    parts = (String[]) pieces.toArray(new String[0]);
                    if (parts.length < 3) {
                        return null;
                    }

                    int y = Integer.parseInt(parts[2]);
                    // Two-digit years map to 2000+, e.g. "3/15/24" is 15 March 2024.
                    if (y < 100) {
                        y += 2000;
                    }

                    // Months are zero-based in GregorianCalendar, hence the minus one.
                    int m = Integer.parseInt(parts[0]) - 1;
                    int d = Integer.parseInt(parts[1]);
                    return (new GregorianCalendar(y, m, d));
                }
            }
        }

        // Reached only when every piece is empty, as for "" or "//"; the emptied list has no
        // parts, so null is returned.
        pieces = kotlin.collections.CollectionsKt.emptyList();
        parts = (String[]) pieces.toArray(new String[0]);
        if (parts.length < 3) {
            return null;
        } else {
            int y = Integer.parseInt(parts[2]);
            if (y < 2000) {
                y += 2000;
            }

            int m = Integer.parseInt(parts[0]) - 1;
            int d = Integer.parseInt(parts[1]);
            return (new GregorianCalendar(y, m, d));
        }
    }

    /**
     * Same test as containsTickerName: true for the first ticker whose name equals symbol, false
     * for an empty list or no match.
     */
    public final boolean hasTickerNamed(List list, String symbol) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(symbol, "symbol");
        Iterable tickerIterable = (Iterable) list;
        boolean result;
        if (tickerIterable instanceof Collection && ((Collection) tickerIterable).isEmpty()) {
            result = false;
        } else {
            Iterator iterator = tickerIterable.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                Ticker it = (Ticker) element;
                boolean matches = kotlin.jvm.internal.Intrinsics.areEqual(it.getName(), symbol);
                if (matches) {
                    result = true;
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    public final List sortById(List dataList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataList, "dataList");
        // Returns a new list ordered by ticker ID; the input list is not reordered.
        return kotlin.collections.CollectionsKt.sortedWith((Iterable) dataList, (Comparator) (new IdComparator()));
    }

    /**
     * The quote's 52-week low and high as "low - high"; empty while the ticker holds no quote.
     */
    public final CharSequence get52WeekRange(Ticker ticker) {
        app.quote.Quote quote = ticker.getQuote();
        if (quote == null) {
            return "";
        }
        return quote.getFiftyTwoWeekLow() + " - " + quote.getFiftyTwoWeekHigh();
    }

    /**
     * Strings longer than 12 characters are treated as yyyy-MM-dd and rewritten as MM/dd/yyyy;
     * shorter ones are returned unquoted as they are.
     */
    public final String getDivPayDateString(String divPayDateStr) {
        String unQuotedString = QuoteStripper.stripQuotes(divPayDateStr);
        if (!"".equals(unQuotedString) && unQuotedString.length() > 12) {
            java.text.DateFormat pFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
            java.text.DateFormat oFormat = new java.text.SimpleDateFormat("MM/dd/yyyy");
            // DateFormat.parse reads a leading date and ignores any trailing text, so a longer
            // timestamp still parses. On failure, the unquoted string is returned unchanged.
            try {
                unQuotedString = oFormat.format(pFormat.parse(unQuotedString));
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }
        return unQuotedString;
    }

    /**
     * The pay date as "EEE dd" (e.g. "Mon 05"), or empty when it cannot be parsed.
     */
    private String getDivPayDay(String divPayDateStr) {
        String rDate = QuoteStripper.stripQuotes(divPayDateStr);
        if ("".equals(rDate)) {
            return "";
        }
        java.util.Date divDate = DateUtils.parseShortDate(rDate);
        if (divDate == null) {
            return "";
        }
        // EEE uses the default locale, so weekday names follow the device language.
        return new java.text.SimpleDateFormat("EEE dd").format(divDate);
    }

    public final String getDayOfTheWeek(String divPayDateStr) {
        // When getDivPayDay returns an empty string, the split gives a single empty part and the
        // result is empty. Otherwise the first part is the weekday abbreviation.
        String[] parts = getDivPayDay(divPayDateStr).split(" ", -1);
        return parts.length > 1 ? parts[0] : "";
    }

    public final String getPayoutDay(String divPayDateStr) {
        // The second part is the two-digit day of month from the "EEE dd" pattern; it is empty
        // when the date could not be parsed.
        String[] parts = getDivPayDay(divPayDateStr).split(" ", -1);
        return parts.length > 1 ? parts[1] : "";
    }

    public final String getQuoteData(Ticker t) {
        // Builds one tab-separated line of the ticker's ID, name, description, price, change,
        // percent change, dividend value, yield, pay date string and dividend.
        return t.getID() + "\t: " + t.getName() + "\t " + t.getDescription() + "\t price:" + t.getCurrent() + "\t "
                + t.getChange() + "\t " + t.getPerChange() + "\t DividendValue:" + t.getDividendValue() + "\t Yield:"
                + t.getYield() + "\t Div Pay Date:" + t.getDivPayDateStr() + "\t, div: " + t.getDividend();
    }

}
