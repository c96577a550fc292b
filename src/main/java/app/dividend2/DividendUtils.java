/*
 * Provides aggregations over History rows: a rounded sum of dividend values, rows grouped by
 * calendar year, per-year totals keyed by YearTotal, and the YearTotal entries of recent past
 * years. Rows without a date are dropped before any grouping, and the maps are LinkedHashMaps, so
 * keys appear in the order each year is first met in the input rather than sorted. recentYears
 * builds on totalsByYear, and every total passes through roundToFiveDecimals.
 */
package app.dividend2;

import com.talnenix.meldetro.model.History;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class DividendUtils {
    /**
     * Calendar.get(1) reads Calendar.YEAR in the default time zone, so a date close to midnight at
     * a year boundary can fall in either year depending on the device zone.
     */
    public static final int getYear(Date source) {


        Date date = source;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar. get(1);
    }

    /**
     * Sums getDividendValue over every row, dated or not, then rounds; an empty list gives 0.0.
     */
    public static final double sumDividends(List history) {

        Iterable source = history;
        Collection values = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
        Iterator iterator = source.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            History mh = (History)item;
            Object value = mh.getDividendValue();
            values.add(value);
        }

        return roundToFiveDecimals(CollectionsKt.sumOfDouble((Iterable)((List)values)));
    }

    public static final Map groupByYear(List history) {

        Iterable source = history;
        Collection dated = new ArrayList();

        Object element;
        Iterator iterator = source.iterator();
        while(iterator.hasNext()) {
            element = iterator.next();

            History it = (History)element;
            if (it.getDate() != null) {
                dated.add(element);
            }
        }

        source = (Iterable)((List)dated);
        Map grouped = (Map)(new LinkedHashMap());
        iterator = source.iterator();

        while(iterator.hasNext()) {
            element = iterator.next();
            History it = (History)element;


            int year = getYear(it.getDate());
            Map target = grouped;
            // Years are boxed to Integer keys; the first row of a year creates its list and later
            // rows append in input order.
            Object group = grouped.get(year);
            if (group == null) {
                ArrayList created = new ArrayList();
                target.put(year, created);
                group = created;
            }

            ((List)group).add(element);
        }

        return grouped;
    }

    public static final Map totalsByYear(List history) {

        Iterable source = history;
        Collection dated = new ArrayList();

        Object element;
        Iterator iterator = source.iterator();
        while(iterator.hasNext()) {
            element = iterator.next();

            History it = (History)element;
            if (it.getDate() != null) {
                dated.add(element);
            }
        }

        source = (Iterable)((List)dated);
        Map grouped = (Map)(new LinkedHashMap());
        iterator = source.iterator();

        Object group;
        Object sum;
        while(iterator.hasNext()) {
            element = iterator.next();
            History it = (History)element;


            int year = getYear(it.getDate());
            // Every key starts with a total of 0, so rows of the same year produce equal YearTotal
            // keys and land in one list while grouping; the real total is written only after all
            // rows are grouped.
            YearTotal key = new YearTotal(year, (double)0);
            Map target = grouped;
            Object existing = grouped.get(key);
            if (existing == null) {
                ArrayList created = new ArrayList();
                target.put(key, created);
                group = created;
            } else {
                group = existing;
            }

            ((List)group).add(element);
        }

        Iterable entries = (Iterable)grouped.entrySet();
        Iterator entryIterator = entries.iterator();

        Object entryElement;
        Object value;
        while(entryIterator.hasNext()) {
            entryElement = entryIterator.next();

            Map.Entry entry = (Map.Entry)entryElement;
            YearTotal total = (YearTotal)entry.getKey();
            Iterable values = (Iterable)((List)entry.getValue());
            Collection amounts = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(values, 10)));
            Iterator valueIterator = values.iterator();

            while(valueIterator.hasNext()) {
                Object item = valueIterator.next();
                History mh = (History)item;
                value = Double.valueOf(mh.getDividendValue());
                amounts.add(value);
            }

            sum = CollectionsKt.sumOfDouble((Iterable)((List)amounts));
            // Writes the rounded sum into the key object itself, so the returned map's keys carry
            // the totals while its values still hold the rows.
            total.setTotal(roundToFiveDecimals(((Number)sum).doubleValue()));
        }

        return grouped;
    }

    public static final double roundToFiveDecimals(double n) {

        // Scales by 100000, rounds to the nearest long and scales back: 0.123456 becomes 12345.6,
        // rounds to 12346 and returns 0.12346.
        Double scaled = n * (double)100000.0F;
        return (double)Math.round(scaled.doubleValue()) / (double)100000.0F;
    }

    /**
     * Yearly totals from the last five years, leaving out the current year.
     */
    public static final List recentYears(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        Calendar cDate = Calendar.getInstance();
        int currentYear = cDate.get(Calendar.YEAR);
        // A year passes when it is no earlier than five before the current one and is not the
        // current one, so with current year Y the years Y-5 to Y-1 pass, and any year after Y
        // would pass as well.
        int firstYear = currentYear - 5;
        Map totals = totalsByYear(list);
        Map recent = (Map)(new LinkedHashMap());
        Iterator iterator = totals.entrySet().iterator();

        Object element;
        while(iterator.hasNext()) {
            element = iterator.next();
            Map.Entry entry = (Map.Entry)element;
            YearTotal key = (YearTotal)entry.getKey();
            if (key.getYear() >= firstYear && key.getYear() != currentYear) {
                recent.put(entry.getKey(), entry.getValue());
            }
        }

        // Only the keys are returned, each a YearTotal with its total already set, in the map's
        // first-seen order.
        Collection years = (Collection) (new ArrayList(recent.size()));

        Object it;
        for(iterator = recent.entrySet().iterator(); iterator.hasNext(); years.add(it)) {
            element = iterator.next();
            it = (YearTotal)((Map.Entry)element).getKey();
        }


        return (List)years;
    }
}
