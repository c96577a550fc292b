/*
 * Computes a total return from a series of History values and a list of Dividend amounts.
 * calculate takes the first and last positive history values as the start and end price. It adds
 * the summed dividend amounts to the price change and divides by the start price. It returns null
 * when the history is null or empty.
 */
package app.finance;

import com.talnenix.meldetro.model.History;

import app.dividend2.Dividend;

import kotlin.collections.CollectionsKt;

import returns.ReturnSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class TotalReturnCalculator {

	private final String tag = "TotalReturnCalculator";

	/**
	 * Either list may be null; a null dividends list counts as zero dividends.
	 */
	private final List history;
	private final List dividends;

	public TotalReturnCalculator(List history, List dividends) {
		this.history = history;
		this.dividends = dividends;
	}

	public final ReturnSummary calculate() {
		List history = this.history;
		List returns = null;
		if (history != null) {
			Iterable source = (Iterable) history;
			Collection destination = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
			Iterator iterator = source.iterator();

			while (iterator.hasNext()) {
				History it = (History) iterator.next();
				destination.add(it.getDividendValue());
			}

			returns = (List) destination;
		}

		if (returns != null && !returns.isEmpty()) {
			Iterator firstIterator = ((Iterable) returns).iterator();

			Object first;
			// Skips leading zero or negative values; if no value is positive, this throws
			// NoSuchElementException instead of returning null.
			do {
				if (!firstIterator.hasNext()) {
					throw new NoSuchElementException("Collection contains no element matching the predicate.");
				}

				first = firstIterator.next();
			} while ((((Number) first).doubleValue() > 0.0D) == false);

			double firstPrice = ((Number) first).doubleValue();
			ListIterator lastIterator = (ListIterator) (returns.listIterator(returns.size()));

			Object last;
			// Walks backwards from the end of the list to find the last positive value.
			do {
				if (!lastIterator.hasPrevious()) {
					throw new NoSuchElementException("List contains no element matching the predicate.");
				}

				last = lastIterator.previous();
			} while ((((Number) last).doubleValue() > 0.0D) == false);

			double lastPrice = ((Number) last).doubleValue();
			Number dividendSum = null;
			List dividends = this.dividends;
			if (dividends != null) {
				Iterable source = (Iterable) dividends;
				Collection amounts = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10)));
				Iterator iterator = source.iterator();

				while (iterator.hasNext()) {
					Dividend it = (Dividend) iterator.next();
					amounts.add(it.getAmount());
				}

				// Amounts are summed as floats, so the sum carries float precision before it is
				// widened to double.
				dividendSum = CollectionsKt.sumOfFloat(amounts);
			}

			double totalDividends = (dividendSum == null ? Double.valueOf(0.0) : dividendSum).doubleValue();
			double priceGain = lastPrice - firstPrice;
			// Example: first 10.0, last 12.0 and dividends 0.5 and 0.5 give priceGain 2.0,
			// totalDividends 1.0 and totalReturn (2.0 + 1.0) / 10.0 = 0.3.
			Double totalReturn = (priceGain + totalDividends) / firstPrice;
			return new ReturnSummary(priceGain, totalDividends, totalReturn);
		} else {
			return null;
		}
	}
}
