/*
 * View callback that receives a computed portfolio summary to display.
 */
package app.portfolio2;

import summary.PortfolioSummary;

public interface PortfolioScreen {
    void showSummary(PortfolioSummary summary);
}
