/*
 * Builds download addresses for a ticker from a start date, and parses downloaded CSV lines into
 * Quote rows.
 */
package app.investment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PriceHistoryParser {
	static class DateParts{
		public int day;
		public int year;
		public int month;
		
		public DateParts(Date dt){
			Calendar cal = Calendar.getInstance();
			cal.setTime(dt);
			
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
		}
	}
	
	private List<Quote> rows;

	public PriceHistoryParser(List<String> downloadLines) {
		rows = parseRows(downloadLines);
	}

	private List<Quote> parseRows(List<String> downloadLines) {
		List<Quote> quotes = new ArrayList<Quote>();
		
		Quote q = null;
		
		for (String line : downloadLines) {
			// Skips the header by comparing identity with the list's first element.
			if (line == downloadLines.get(0)) {
				continue;
			}
			if (line == null || line.length() <= 0) {
				continue;
			}

			String parts[] = line.split(",");
			// Only lines with exactly seven comma fields become quotes, built from fields 0, 4 and
			// 6.
			if (parts.length != 7) {
				continue;
			}
			q = new Quote(parts[0], parts[4], parts[6]);
			quotes.add(q);
		}
		return quotes;
	}
	
	public List<Quote> getRows(){
		return this.rows;
	}

	public static String buildCsvUrl(String ticker, Date initDate) {
		// Same address with extra query parameters; Calculator uses it for the dividend download.
		return buildUrl(ticker, initDate) + "&g=v&ignore.csv";
	}
	
	public static String buildUrl(String ticker, Date initDate) {
		final String url = "https://ichart.finance.yahoo.com/table.csv?s=%s";
		// Build dates
		DateParts initParts = new DateParts(initDate);
		String urlString = String.format(url, ticker);

		// Calendar months are zero-based, so 15 March 2019 yields &a=2&b=15&c=2019.
		urlString = urlString + "&a=" + initParts.month;
		urlString = urlString + "&b=" + initParts.day;
		urlString = urlString + "&c=" + initParts.year;
		
		return urlString;
	}
}
