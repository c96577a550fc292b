/*
 * Fetches quote data as text through RxAndroidNetworking and folds a fetched quote and history
 * response into a Ticker. The two fetch methods return low-priority string observables.
 * updateTicker then parses the first quote and applies it to the ticker. It also converts the
 * history text into History entries dated by that quote and saves them as a snapshot in the
 * ticker's history store.
 */
package app.finance;

import com.androidnetworking.common.Priority;
import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.Ticker;
import com.rxandroidnetworking.RxAndroidNetworking;

import app.dividend2.HistoryJsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.quote.DetailedQuoteParser;

import app.quote.QuoteListParser;

import app.quote.Quote;

import quotes.TickerAdapter;

import app.dividend2.Dividend;

import app.history.HistoryJsonBuilder;

import app.snapshot.HistorySnapshot;

import rx.Observable;

import app.store.TickerHistoryStore;

import kotlin.jvm.internal.Intrinsics;

public final class StockManager {

	private final String tag = "TrackerStockManager";

	public final Observable fetchQuoteObservable(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		Observable observable = RxAndroidNetworking.get(url).setPriority(Priority.LOW).build().getStringObservable();
		Intrinsics.checkNotNullExpressionValue(observable, "get(url)\n               \u2026        .stringObservable");
		return observable;
	}

	public final Observable fetchQuoteObservableTest(String url) {
		Intrinsics.checkNotNullParameter(url, "url");
		// Same request as fetchQuoteObservable, except that it carries the tag "test".
		Observable observable = RxAndroidNetworking.get(url).setTag("test").setPriority(Priority.LOW).build().getStringObservable();
		Intrinsics.checkNotNullExpressionValue(observable, "get(url)\n               \u2026        .stringObservable");
		return observable;
	}

	public final Ticker updateTicker(String current, String history, Ticker ticker, boolean forceUpdate) {
		Intrinsics.checkNotNullParameter(current, "current");
		Intrinsics.checkNotNullParameter(history, "history");
		Intrinsics.checkNotNullParameter(ticker, "ticker");
		List quotes = (new QuoteListParser(new DetailedQuoteParser())).parse(current);
		// Only the first parsed quote is used; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		Quote quote = (Quote)quotes.get(0);
		ArrayList combinedData = null;
		String today;
		if (quote != null) {
			today = quote.getDate();
		} else {
			today = null;
		}
		// Without a quote date, nothing is applied or saved, and the ticker comes back unchanged.
		if (today == null) {
			return ticker;
		} else {
			(new TickerAdapter(null)).applyQuote(ticker, (Quote)quotes.get(0), forceUpdate);
			JSONObject JSON = (new HistoryJsonBuilder(today)).build(history);
			// String.valueOf turns a null JSON object into the text "null" rather than throwing.
			List dividends = (new HistoryJsonConverter()).parse(String.valueOf(JSON));
			if (dividends != null) {
				combinedData = new ArrayList();
				for (Dividend it : (Iterable<Dividend>) dividends) {
					combinedData.add(new History(it));
				}
			}

			(new TickerHistoryStore(ticker)).save(new HistorySnapshot(today, combinedData), false);
			return ticker;
		}
	}
}
