/*
 * Builds Yahoo Finance request URLs for a symbol. quoteUrl asks for eighteen fields. dividendUrl
 * asks for three dividend fields, with formatting off and a fixed language and region. chartUrl
 * asks for monthly chart data with dividend and split events.
 */
package app.finance;

import app.dividend2.HistoryUrlBuilder;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public final class UrlStrings {

	private final String tag = "URLStrings";

	public final String quoteUrl(String symbol) {
		Intrinsics.checkNotNullParameter(symbol, "symbol");
		String[] keys = new String[]{
			"longName",
			"shortName",
			"underlyingSymbol",
			"underlyingExchangeSymbol",
			"regularMarketPrice",
			"regularMarketChange",
			"regularMarketChangePercent",
			"trailingAnnualDividendRate",
			"trailingAnnualDividendYield",
			"dividendDate",
			"dividendRate",
			"dividendYield",
			"beta",
			"fiftyTwoWeekLow",
			"fiftyTwoWeekHigh",
			"epsTrailingTwelveMonths",
			"trailingPE",
			"currency"
		};
		// A limit of -1 means no truncation, so every key is joined with commas and the "..."
		// marker never appears.
		String fields = ArraysKt.joinToString(keys, ",", "", "", -1, "...", null);
		return "https://query2.finance.yahoo.com/v7/finance/quote?symbols=" + symbol + "&fields=" + fields;
	}

	public final String dividendUrl(String symbol) {
		Intrinsics.checkNotNullParameter(symbol, "symbol");
		String[] keys = new String[]{"trailingAnnualDividendRate", "trailingAnnualDividendYield", "dividendDate"};
		String fields = ArraysKt.joinToString(keys, ",", "", "", -1, "...", null);
		boolean formatted = false;
		// The boolean is concatenated as its text, giving formatted=false.
		return "https://query1.finance.yahoo.com/v7/finance/quote?formatted=" + formatted + "&lang=en-US&region=US" + "&symbols=" + symbol + "&fields=" + fields;
	}

	public final String chartUrl(String symbol) {
		Intrinsics.checkNotNullParameter(symbol, "symbol");
		// period1 is a fixed value, while period2 comes from HistoryUrlBuilder.nowSeconds() at
		// call time, so repeated calls can give different URLs.
		String path = symbol + "?formatted=true&lang=en-US&region=US&period1=1325376000&period2=" + (new HistoryUrlBuilder()).nowSeconds() + "&interval=1mo&events=div|split";
		return "https://query2.finance.yahoo.com/v8/finance/chart/" + path;
	}
}
