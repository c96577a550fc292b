/*
 * Holds one row of the price CSV as text; toString joins the date, price and adjusted close with
 * single spaces.
 */
package app.investment;

/**
 * One row of the price CSV: its date, closing price and adjusted close, kept as text like
 * PriceRecord.
 */
public class Quote {
	public final String date;
	public final String price;
	public final String adjClose;

	Quote(String date, String price, String adjClose) {
		this.date = date;
		this.price = price;
		this.adjClose = adjClose;
	}

	public String toString() {
		return this.date + " " + this.price + " " + this.adjClose;
	}
}
