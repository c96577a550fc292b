/*
 * Immutable holder for a price difference, a dividend amount and an optional total return, with
 * percent formatting and value-based equality. Instances compare and hash by all three fields.
 */
package returns;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * Hold parts of the value to display to user.
 */
public final class ReturnSummary {

    private final double difference;
    private final double dividends;
    private final Double totalReturn;

    public ReturnSummary(double difference, double dividends, Double totalReturn) {
        this.difference = difference;
        this.dividends = dividends;
        this.totalReturn = totalReturn;
    }

    public final String formatPercent(double x) {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // Turns a fraction into a percentage with two decimals, so 0.1234 gives "12.34%";
        // String.format uses the default locale, so the decimal separator follows that locale.
        String string = String.format("%.2f%%", Arrays.copyOf(new Object[]{Double.valueOf(x * ((double) 100))}, 1));
        Intrinsics.checkNotNullExpressionValue(string, "format(format, *args)");
        return string;
    }

    public final Double getTotalReturn() {
        return this.totalReturn;
    }

    public final String formatTotalReturn() {
        Double d = this.totalReturn;
        // A missing total return is formatted as zero, for example "0.00%" in a dot-decimal
        // locale.
        return formatPercent(d != null ? d.doubleValue() : 0.0d);
    }

    public boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        if (!(otherObj instanceof ReturnSummary)) {
            return false;
        }
        ReturnSummary otherObj2 = (ReturnSummary) otherObj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which matches the Double.hashCode used below.
        if (Double.compare(this.difference, otherObj2.difference) != 0) {
            return false;
        }
        if (Double.compare(this.dividends, otherObj2.dividends) != 0) {
            return false;
        }
        if (Intrinsics.areEqual((Object) this.totalReturn, (Object) otherObj2.totalReturn)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Combines the fields with the multiplier 31; a null total return adds 0, so equal objects
        // always get equal hashes.
        int result = ((Double.hashCode(this.difference) * 31) + Double.hashCode(this.dividends)) * 31;
        Double d = this.totalReturn;
        return result + (d == null ? 0 : d.hashCode());
    }

    public String toString() {
        return "Difference :\t " + this.difference + ",\nDividends:\t " + this.dividends + ",\nTotal Return :\t " + this.totalReturn;
    }
}
