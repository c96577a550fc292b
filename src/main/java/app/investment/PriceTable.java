/*
 * Parses dividend CSV lines into PriceRecord rows, then pairs each row with the price quote of the
 * same day.
 */
package app.investment;

import java.util.ArrayList;
import java.util.List;

public class PriceTable {
	private final List<PriceRecord> rows;

	public PriceTable(List<String> downloadLines) {
		this.rows = parseRows(downloadLines);
	}

	private final List<PriceRecord> parseRows(List<String> downloadLines) {
		List<PriceRecord> priceRows = new ArrayList<PriceRecord>();
		PriceRecord priceRow = null;
		//Drop the header row and malformed records.
		for (String line : downloadLines) {
			
			if (line != null && line.length() > 0) {
				String parts[] = line.split(",");
				// A row needs at least two fields, and its first field must have three
				// dash-separated parts. So 2019-03-15,0.5 is kept, while a header starting with
				// Date is dropped.
				if (parts.length >= 2 && parts[0].split("-").length == 3) {
					priceRow = new PriceRecord(parts[0], parts[1]);
					
					priceRows.add(priceRow);
				}
			}
		}
		
		return priceRows;
	}

	public List<PriceRecord> getRows() {
		return rows;
	}

	public void attachClosePrices(List<Quote> quotes) {
		for (PriceRecord row : rows) {
			for (Quote q : quotes) {
				
				// The dates must match exactly as strings. The first match wins, and a row with no
				// match keeps a null close.
				if (q.date.equals(row.date)) {
					row.close = q.price;
					break;
				}
				
			}
		}
		
	}

}
