/*
 * Trims quote and dividend lists to an end date, keeping rows dated on or before it in their
 * original order.
 */
package app.investment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DateFilter {

	public final List<PriceRecord> filterPrices(List<PriceRecord> list, Date finalDate) throws ParseException {

		List<PriceRecord> filtered = new ArrayList<PriceRecord>();


		for (PriceRecord r : list) {
			// Row dates parse to midnight, so a row on the end date itself is kept even when
			// finalDate carries a later time of day.
			if (!(FormattableDate.parseDate(r.date).after(finalDate))) {
				filtered.add(r);
			}
		}
		return filtered;
	}

	public final List<Quote> filterQuotes(List<Quote> list, Date finalDate) throws ParseException {
		
		List<Quote> filtered = new ArrayList<Quote>();
		
		for (Quote q : list) {
			if (!(FormattableDate.parseDate(q.date).after(finalDate)))
				filtered.add(q);
		}
		return filtered;
	}
}
