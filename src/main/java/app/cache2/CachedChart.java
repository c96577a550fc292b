/*
 * Immutable cache entry holding a response string, the date it was stored and the chart's
 * TimeRange. Equality and hashing cover all three fields, so two entries are equal only when their
 * response, date and chart type all match.
 */
package app.cache2;

import java.util.Date;

import app.dividend3.TimeRange;
import kotlin.jvm.internal.Intrinsics;

public final class CachedChart {

    private final String response;
    private final Date date;
    private final TimeRange chartType;

    public CachedChart(String response, Date date, TimeRange chartType) {
        // The response may be null, but date and chartType are checked and rejected when null,
        // which lets hashCode call their hashCode without a null guard.
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(chartType, "chartType");
        this.response = response;
        this.date = date;
        this.chartType = chartType;
    }

    public final TimeRange getChartType() {
        return chartType;
    }

    public final Date getDate() {
        return date;
    }

    public final String getResponse() {
        return response;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof CachedChart == false) {
            return false;
        }
        CachedChart current = this;
        CachedChart other = (CachedChart)object;
        if (Intrinsics.areEqual(current.response, other.response) == false) {
            return false;
        }
        if (Intrinsics.areEqual(current.date, other.date) == false) {
            return false;
        }
        // The chart type is compared with == rather than equals, so the two entries must hold the
        // very same TimeRange instance.
        return current.chartType == other.chartType;
    }

    @Override
    public int hashCode() {
        CachedChart current = this;
        // A null response counts as 0, so the hash becomes (0 * 31 + dateHash) * 31 +
        // chartTypeHash. With dateHash 5 and chartTypeHash 2, that is 5 * 31 + 2 = 157.
        int result = (current.response == null ? 0 : current.response.hashCode()) * 31;
        int dateHash = current.date.hashCode();
        return (result + dateHash) * 31 + current.chartType.hashCode();
    }

    @Override
    public String toString() {
        String response = this.response;
        Date date = this.date;
        TimeRange timeRange = this.chartType;
        return "CacheResult(response=" + response + ", date=" + date + ", chartType=" + timeRange + ")";
    }

}
