/*
 * Presenter contract that exposes the portfolio yield and accepts changes to the ticker list.
 */
package app.portfolio2;

import java.util.List;

public interface PortfolioContract {
    Double getYield();

    void onTickersChanged(List tickerList);
}
