/*
 * One dated dividend row with its amount, plus a close price that PriceTable.attachClosePrices
 * fills in later.
 */
package app.investment;

public class PriceRecord {
	public String close;
	public final String date;

	public final String price;

	PriceRecord( String date, String price) {
		this.date = date;
		this.price = price;
	}
	
	public float getPrice() {
		return Float.parseFloat(this.price);
	}
	
	/**
	 * close must be set first, because Float.parseFloat fails on null.
	 */
	public float getClose() {
		return Float.parseFloat(this.close);
	}

	public String toString(){
		return this.date + " " + this.price + " " + this.close;

	}
}
