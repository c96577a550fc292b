/*
 * Screen contract the presenter drives: it shows a ticker, reports whether the yield is visible
 * and refreshes the yield.
 */
package app.ticker.ui;

import com.talnenix.meldetro.model.Ticker;

public interface DetailView {
    void showTicker(Ticker ticker);

    boolean isYieldVisible();

    void updateYieldView(Ticker ticker);
}
