/*
 * Represents one dividend payment as a date and an amount, with increase and decrease flags set by
 * AdjusterUtils.flagChanges, and serializes to a JSON object of epoch milliseconds and amount.
 * Instances sort by date alone, while equality and hashing use both date and amount.
 */
package app.dividend2;

import com.talnenix.meldetro.model.History;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import json.JsonConvertible;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class Dividend implements Comparable, JsonConvertible {

    private final Date date;

    private float amount;

    /**
     * Flags showing if dividend amount increased or decreased since previous dividend
     */
    private boolean decreased;
    private boolean increased;

    public final Date getDate() {
        return this.date;
    }

    public final float getAmount() {
        return this.amount;
    }

    public final void setAmount(float value) {
        this.amount = value;
    }

    public final boolean isDecreased() {
        return this.decreased;
    }

    public final void setDecreased(boolean value) {
        this.decreased = value;
    }

    public final boolean isIncreased() {
        return this.increased;
    }

    public final void setIncreased(boolean value) {
        this.increased = value;
    }

    /**
     * A new SimpleDateFormat is built on each call and uses the default time zone; the output is
     * the date as yyyy-MM-dd, then a tab and a space, then the amount.
     */
    public String toString() {
        Object df = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = ((DateFormat)df).format(this.date);
        return dateString + "\t " + this.amount;
    }

    public Dividend(Date DivDate, float _amount) {
        super();
        Intrinsics.checkNotNullParameter(DivDate, "DivDate");

        this.date = DivDate;
        this.amount = _amount;
    }

    public Dividend(History h) {

        this(
                dateOf( h),
                (float)h.getDividendValue() );

    }

    /**
     * A history row with no date gets the current time instead, so the non-null check in the main
     * constructor never fails on this path.
     */
    private static Date dateOf( History h) {
        Date dt = h.getDate();
        return dt == null ? new Date() : dt;
    }



    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // Stored as epoch milliseconds; HistoryUrlBuilder.toJson multiplies seconds by 1000 before
        // building a Dividend, so both sources end up in milliseconds here.
        json.put("date", this.date.getTime());
        json.put("amount", Float.valueOf(this.amount));
        return json;
    }

    public int compareDate(Dividend other) {
        Intrinsics.checkNotNullParameter(other, "other");

        return this.date.compareTo(other.date);
    }

    /**
     * A non-Dividend argument throws ClassCastException. Two dividends on the same date compare as
     * 0 whatever their amounts, so a sort leaves them in their prior relative order.
     */
    public int compareTo(Object other) {
        return compareDate((Dividend)other);
    }




    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Dividend)) {
            return false;
        } else {
            Dividend that;

            that = (Dividend)o;
            if (!Intrinsics.areEqual(this.date, that.date)) {
                return false;
            } else if (!(Float.compare(this.amount, that.amount) == 0)) {
            return false;
            } else {
                return true;
            }


        }
    }


    public int hashCode() {
        int hash = this.date.hashCode();

        // Float.floatToIntBits agrees with the Float.compare used in equals: 0.0 and -0.0 differ
        // in both, and NaN matches NaN in both.
        return hash * 31 + Float.floatToIntBits(this.amount);
    }
}
