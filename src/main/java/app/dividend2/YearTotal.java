/*
 * Pairs a calendar year with a mutable dividend total, used as the map key in
 * DividendUtils.totalsByYear and as the elements returned by recentYears.
 */
package app.dividend2;

public final class YearTotal {
    private final int year;
    private double total;



    public final int getYear() {
        return this.year;
    }

    public final double getTotal() {
        return this.total;
    }


    public final void setTotal(double value) {
        this.total = value;
    }

    /**
     * Two instances are equal only when both year and total match under Double.compare, so (2,
     * 0.0) and (2, 1.5) differ, and setTotal changes which keys an instance equals.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof YearTotal)) {
            return false;
        } else {
            YearTotal that;
            that = (YearTotal)other;
            if (this.year != that.year) {
                return false;
            } else {
                return Double.compare(this.total, that.total) == 0;
            }
        }
    }

    public int hashCode() {
        int hash = this.year;
        return hash * 31 + Double.hashCode(this.total);
    }

    public String toString() {
        String text = "YearTotal(Year=" + this.year + ", Total=" + this.total + ')';
        return text;
    }

    public YearTotal(int year, double total) {
        this.year = year;
        this.total = total;
    }
}
