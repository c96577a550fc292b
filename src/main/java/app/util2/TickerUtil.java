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

import currency.CurrencyUpper;

/**
 * Helpers for grouping, filtering, summing and matching tickers and groups.
 */
public final class TickerUtil {
    private final String logTag = "TickerUtil2";

    public TickerUtil() {
    }

    /**
     * Holds the tickers whose group ID equals the group's ID, with their mean yield; an empty
     * group gets 0.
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
     * Empty gives 0.0; otherwise adds left to right as doubles.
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
     * Copies the dividend to every ticker in the collection with the same ID and recomputes yield
     * from the given ticker's price, not each copy's.
     */
    public final void propagateDividend(TickerCollection col, Ticker ticker) {
        t5.l_2.f(ticker, "ticker");
        if (col != null) {
            List tickers = col.tickerList;
            if (tickers != null) {
                List checkedTickers = col.tickerList;
                t5.l_2.e(checkedTickers, "col.tickerList");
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

                // Marked dirty even when nothing matched, as long as the list exists.
                col.setDirty(true);
            }
        }
    }

    /**
     * Keys are group names in list order; a later group with a name already seen is ignored, even
     * if its ID differs.
     */
    public final LinkedHashMap buildGroupMap(List groupList, List tickerList) {
        t5.l_2.f(groupList, "groupList");
        t5.l_2.f(tickerList, "tickerList");
        LinkedHashMap map = new LinkedHashMap();
        Iterator groupIterator = groupList.iterator();

        while (groupIterator.hasNext()) {
            Group g = (Group) groupIterator.next();
            String gname = g.getGroupName();
            // Null group names fail here.
            t5.l_2.c(gname);
            if (!map.containsKey(gname)) {
                map.put(gname, (new TickerUtil()).buildGroup(tickerList, g));
            }
        }

        return map;
    }

    /**
     * Plain mean of yields, not weighted by holding size; empty gives 0.
     */
    public final double averageYield(List list) {
        t5.l_2.f(list, "list");
        if (list.isEmpty()) {
            return 0.0;
        } else {
            Iterable tickerIterable = (Iterable) list;
            Collection yields = (Collection) (new ArrayList(i5.o_2.n(tickerIterable, 10)));
            Iterator iterator = tickerIterable.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                Ticker it = (Ticker) item;
                yields.add(it.getYield());
            }

            return i5.o_2.Y((Iterable) ((List) yields)) / (double) list.size();
        }
    }

    /**
     * Sum of quantity times current price; an empty portfolio is 0.0.
     */
    public final Double portfolioValue(List port) {
        t5.l_2.f(port, "port");
        Iterable tickerIterable = (Iterable) port;
        Collection values = (Collection) (new ArrayList(i5.o_2.n(tickerIterable, 10)));
        Iterator iterator = tickerIterable.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            Ticker it = (Ticker) item;
            values.add(it.getQty() * it.getCurrent());
        }

        return this.sumDoubles((List) values);
    }

    /**
     * Yield in percent, e.g. dividend 2 at price 50 gives 4.0; a zero price gives infinity or NaN.
     */
    public final double calcYield(Ticker ticker) {
        t5.l_2.f(ticker, "ticker");
        return ticker.getDividend() / ticker.getCurrent() * (double) 100;
    }

    /**
     * Sorts by group ID, then sort order within a group, returning a new list.
     */
    public final List sortByGroupAndOrder(List dataList) {
        t5.l_2.f(dataList, "dataList");
        List sorted = i5.o_2.X((Iterable) dataList, k5.a_2.b(GroupIdSelector.instance, SortOrderSelector.instance));
        return sorted;
    }

    public final List filterWithoutPayDate(List list) {
        t5.l_2.f(list, "list");
        Iterable tickerIterable = (Iterable) list;
        Collection matching = (Collection) (new ArrayList());
        Iterator iterator = tickerIterable.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Ticker it = (Ticker) element;
            boolean noPayDate;
            // Only the literal "N/A" counts as missing; null or empty pay dates do not.
            if (t5.l_2.a((Object) it.getDivPayDateString(), "N/A")) {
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
        t5.l_2.f(list, "list");
        Iterable tickerIterable = (Iterable) list;
        Collection matching = (Collection) (new ArrayList());
        Iterator iterator = tickerIterable.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Ticker it = (Ticker) element;
            boolean noExDivDate;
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
        t5.l_2.f(grList, "grList");
        t5.l_2.f(groups, "groups");
        Collection matching = (Collection) (new ArrayList());
        Iterator iterator = grList.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            Group it = (Group) element;
            boolean named;
            // Keeps groups whose name appears in the given list.
            if (i5.o_2.y((Iterable) groups, it.getGroupName())) {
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
     * Returns the first ticker with exactly this name; null list, empty name or no match gives
     * null.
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
                found = t5.l_2.a(it.getName(), name);
            } while (!found);

            return (Ticker) element;
        } else {
            return null;
        }
    }

    /**
     * Returns the first matching group's ID, or 0 if none; callers cannot tell that from a real ID
     * of 0.
     */
    public final int findGroupIdByName(List list, String name) {
        t5.l_2.f(list, "list");
        t5.l_2.f(name, "name");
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
            found = t5.l_2.a(it.getGroupName(), name);
        } while (!found);

        Group group = (Group) element;
        return group != null ? group.getId() : 0;
    }

    public final List getDistinctGroupNames(List grList) {
        return grList == null ? (List) (new ArrayList()) : z5.j_2.u(z5.j_2.p(i5.o_2.x((Iterable) grList), GroupNameSelector.instance));
    }

    public final double sumNextDividend(Iterable txList) {
        if (txList != null) {
            // With mixed currencies the total is 0 instead of a sum across currencies.
            if (i5.o_2.z(txList) != 0) {
                List cur = i5.o_2.e0(txList);
                List currencies = CurrencyUpper.currenciesUpper(cur);
                if (currencies.size() > 1) {
                    return 0.0;
                } else {
                    Iterable tickerIterable = txList;
                    Collection amounts = (Collection) (new ArrayList(i5.o_2.n(tickerIterable, 10)));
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

    /**
     * Tickers without a pay date are dropped first, then matched on the zero-based Calendar month.
     */
    public final List filterByPayMonth(List list, int month) {
        t5.l_2.f(list, "list");
        Iterable tickerIterable = (Iterable) list;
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
            // The month is taken mod 12, so 12 means January; negative values never match.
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
        t5.l_2.f(tickerList, "tickerList");
        // Null names are dropped before joining with commas.
        String joined = z5.j_2.n(z5.j_2.g(z5.j_2.p(i5.o_2.x((Iterable) tickerList), TickerNameSelector.instance)), (CharSequence) ",", (CharSequence) null, (CharSequence) null, 0, (CharSequence) null, (s5.l_2) null, 62, (Object) null);
        return joined;
    }

    public final boolean containsTickerName(List list, String symbol) {
        t5.l_2.f(list, "list");
        t5.l_2.f(symbol, "symbol");
        Iterable tickerIterable = (Iterable) list;
        boolean result;
        // Three near-identical name checks: this one and hasTickerNamed match on name alone;
        // containsInCategories also needs the group.
        if (tickerIterable instanceof Collection && ((Collection) tickerIterable).isEmpty()) {
            result = false;
        } else {
            Iterator iterator = tickerIterable.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                Ticker it = (Ticker) element;
                boolean matches = t5.l_2.a(it.getName(), symbol);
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
        t5.l_2.f(list, "list");
        t5.l_2.f(categories, "categories");
        t5.l_2.f(symbol, "symbol");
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
                // Both the name and the ticker's group must match.
                if (t5.l_2.a(it.getName(), symbol) && categories.contains(it.getGroup())) {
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
     * Each main ticker takes its portfolio fields from the first port ticker with the same ID and
     * group ID; unmatched tickers stay as they are.
     */
    public final void copyPortfolioFields(List main, List port) {
        t5.l_2.f(main, "main");
        t5.l_2.f(port, "port");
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

    public final List excludeGroupId(List list, int excludedId) {
        t5.l_2.f(list, "list");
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
     * Parses month/day/year; fewer than three parts gives null and non-numbers throw.
     */
    public final Calendar parseDate(String str) {
        t5.l_2.f(str, "str");
        // split on "/" and drop trailing empty parts
        List pieces = (new a6.f_2("/")).c((CharSequence) str, 0);
        String[] parts;
        if (!pieces.isEmpty()) {
            ListIterator iterator = pieces.listIterator(pieces.size());

            // Trailing empty pieces are dropped, so "1/2/" has only two parts and returns null.
            while (iterator.hasPrevious()) {
                if (((String) iterator.previous()).length() != 0) {
                    pieces = i5.o_2.a0((Iterable) pieces, iterator.nextIndex() + 1);
                    parts = (String[]) pieces.toArray(new String[0]);
                    if (parts.length < 3) {
                        return null;
                    }

                    int y = Integer.parseInt(parts[2]);
                    // Two-digit years map to 2000+, e.g. "3/15/24" is 15 March 2024; any year
                    // below 2000 gets the same shift.
                    if (y < 2000) {
                        y += 2000;
                    }

                    // Calendar months start at 0.
                    int m = Integer.parseInt(parts[0]) - 1;
                    int d = Integer.parseInt(parts[1]);
                    return (new GregorianCalendar(y, m, d));
                }
            }
        }

        // Reached only when every piece is empty, so this always returns null.
        pieces = i5.o_2.f();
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

    public final boolean hasTickerNamed(List list, String symbol) {
        t5.l_2.f(list, "list");
        t5.l_2.f(symbol, "symbol");
        Iterable tickerIterable = (Iterable) list;
        boolean result;
        if (tickerIterable instanceof Collection && ((Collection) tickerIterable).isEmpty()) {
            result = false;
        } else {
            Iterator iterator = tickerIterable.iterator();

            while (iterator.hasNext()) {
                Object element = iterator.next();
                Ticker it = (Ticker) element;
                boolean matches = t5.l_2.a(it.getName(), symbol);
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
     * Returns a new list ordered by ascending ticker ID.
     */
    public final List sortById(List dataList) {
        t5.l_2.f(dataList, "dataList");
        return i5.o_2.X((Iterable) dataList, (Comparator) (new IdComparator()));
    }

}
