/*
 * Turns a ticker list into a PortfolioSummary through PortfolioCalculator, keeps that summary's
 * yield, and pushes the summary to the screen.
 */
package app.portfolio2;

import java.util.List;

import portfolio.PortfolioCalculator;
import summary.PortfolioSummary;
import kotlin.jvm.internal.Intrinsics;

public final class PortfolioPresenter implements PortfolioContract {
    private final String tag;
    private final PortfolioScreen view;
    /**
     * Stays null until onTickersChanged first runs, so getYield returns null before then.
     */
    private Double totalYield;


    public PortfolioPresenter(PortfolioScreen view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
        this.tag = "PortfolioPresenter";
    }

    @Override
    public Double getYield() {
        return totalYield;
    }

    @Override
    public void onTickersChanged(List tickerList) {
        Intrinsics.checkNotNullParameter(tickerList, "tickerList");
        PortfolioCalculator calculator = new PortfolioCalculator(tickerList);
        PortfolioSummary summary = calculator.buildSummary();
        // The yield is stored before the view is updated, so getYield already returns the new
        // value while showSummary runs.
        totalYield = summary.getPortfolioYield();
        view.showSummary(summary);
    }
}
