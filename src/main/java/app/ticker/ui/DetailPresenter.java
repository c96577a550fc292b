/*
 * Presenter that takes a fetched dividend history for a ticker and pushes the updated ticker to
 * the view. It fills in a missing dividend and yield from that history, then runs the growth
 * update. It changes the Ticker passed in rather than building a new one.
 */
package app.ticker.ui;

import app.growth.GrowthUpdater;
import app.util2.DateUtils;
import portfolio.HistoryDividendCalculator;
import remote.HistoryResult;

import com.talnenix.meldetro.model.Ticker;

import java.util.List;

public final class DetailPresenter implements DetailContract {
    private final DetailView view;
    private final String tag;

    public DetailPresenter(DetailView view) {
        super();
        this.view = view;
        this.tag = "DetailPresenter";
    }

    @Override
    public void onHistoryResult(HistoryResult historyResult, Ticker ticker) {
        // A null ticker ends processing without touching the view; historyResult itself is
        // dereferenced right away, so it must not be null.
        if (ticker == null) return;

        List dividends = historyResult.getHistory();
        if (dividends == null) {
            // Nothing to update
            return;
        }

        // If dividend is 0, derive it from the history
        if (ticker.getDividend() == 0) {
            HistoryDividendCalculator divBuilder = new HistoryDividendCalculator(historyResult.getHistory());
            ticker.setDividend(divBuilder.totalDividend());

            // Yield is a percentage of the current price: a dividend of 2 at a price of 50 gives
            // (2 / 50) * 100 = 4.
            if (ticker.getDividend() > 0) {
                ticker.setYield((ticker.getDividend() / ticker.getCurrent()) * 100);
                // update view with yield
                view.updateYieldView(ticker);
            }
        }


        // Whether the view is showing the yield decides which dividend source the growth update
        // uses.
        boolean useYahooDivs = view.isYieldVisible();
        // Narrowed to int below because updateGrowth takes an int day count.
        long daysSinceDividendPaid = DateUtils.daysSinceDateString(ticker.getDivPayDateStr());
        GrowthUpdater growthUpdater = new GrowthUpdater();
        growthUpdater.updateGrowth(dividends, ticker, (int) daysSinceDividendPaid, useYahooDivs);

        // set dividend again in case it was modified from growth model
        ticker.setDividend(ticker.getGrowthModel().annualDividend);
        // push up to UI
        view.showTicker(ticker);
    }
}
