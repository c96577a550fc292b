package portfolio;

import com.talnenix.meldetro.model.Ticker;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import summary.PortfolioSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Class to calculate the dividend summary values for a collection of current
 * investments, based on the associated quantities of investments,
 * as well as associated market values and dividend information.
 *
 * @see Ticker stock investments
 * @see TransactionsKt
 */
public final class PortfolioCalculator {

    private final List<Ticker> tickers;

    public PortfolioCalculator(List<Ticker> port) {
        Intrinsics.checkNotNullParameter(port, "port");
        this.tickers = port;
    }

    /**
     * Get the currencies of the portfolio.
     *
     * @return a list of currencies where quantities are greater than zero (open position)
     */
    private final List<String> getOpenPositions() {
        // Upper-cased, de-duplicated currencies of tickers with a quantity above zero. Closed
        // positions do not count.
        return TransactionsKt.currenciesUpper(this.tickers);
    }

    /**
     * Apply the selector to each ticker in the portfolio
     * and calculate the sum, returning the total value
     *
     * @param selector processor to apply to each item in list
     * @return sum total of all applied values
     */
    private final double sumOf(Function1<? super Ticker, Double> selector) {
        Iterable<Ticker> tickerIterable = this.tickers;
        Collection values = new ArrayList(CollectionsKt.collectionSizeOrDefault(tickerIterable, 10));
        for (Ticker item : tickerIterable) {
            values.add(selector.invoke(item));
        }
        return ListSumKt.sumValues((List) values);
    }

    /**
     * Build a portfolio summary based on full list of tickers
     *
     * @return a portfolio summary object
     * based on overall portfolio value
     */
    public final PortfolioSummary buildSummary() {
        PortfolioSummary summary = new PortfolioSummary();
        List upperCurrs = getOpenPositions();
        summary.setSingleCurrency(upperCurrs.size() == 1);
        summary.setEmpty(upperCurrs.isEmpty());
        if (summary.isEmpty()) {
            return summary;
        }
        if (!summary.isSingleCurrency()) {
            return summary;
        }
        summary.setCurrency((String) upperCurrs.get(0));
        summary.setCurrentValue(sumOf(CurrentValueSelector.instance));
        summary.setCost(sumOf(PurchaseCostSelector.instance));
        summary.setNetValue(summary.getCurrentValue() - summary.getCost());
        summary.setDividendTotal(sumOf(DividendSelector.instance));
        summary.setChange(sumOf(ChangeSelector.instance));
        // Both yields are percentages. A dividend of 50 on a value of 1000 gives 5.0. A zero value
        // or cost makes the result Infinity or NaN.
        summary.setPortfolioYield((summary.getDividendTotal() / summary.getCurrentValue()) * ((double) 100));
        summary.setEffectiveYield((summary.getDividendTotal() / summary.getCost()) * ((double) 100));
        double e1 = summary.getPortfolioYield();
        new StringBuilder().append("Port yield:    ").append(e1);
        double e2 = summary.getEffectiveYield();
        new StringBuilder().append("Eff yield:     ").append(e2);
        // The price return is the net value over the cost, as a percentage. It is only computed
        // when the current value is above zero and is 0 otherwise.
        summary.setPriceReturnPct(summary.getCurrentValue() > 0.0d ? (summary.getNetValue() / summary.getCost()) * ((double) 100) : 0.0d);
        return summary;
    }
}
