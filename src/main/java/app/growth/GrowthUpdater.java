/*
 * Runs the growth analysis for one ticker and stores the resulting model on that ticker.
 */
package app.growth;

import com.talnenix.meldetro.model.Ticker;

import java.util.List;

public class GrowthUpdater {
	  public void updateGrowth(List dividends, Ticker ticker,
              int lookbackWindow, boolean collectTrace) {
		  // With no dividend list, the ticker is left without a new model.
		  if(dividends == null) {
			  return;
		  }
	    final GrowthAnalysis analysis = new GrowthAnalysis(dividends, ticker);
	    // Yield is computed first so the recent-growth projection starts from the recomputed
	    // yield. Recent growth runs only when the ticker reports zero growth; otherwise divGrowth
	    // and prospectiveYield stay at 0.
	    analysis.computeYield(lookbackWindow, collectTrace);
	    if (ticker.getDivGrowth() == 0) {
	    	analysis.computeRecentGrowth();
	    }
	    analysis.applyHistory();

	    ticker.setGrowthModel(analysis.getGrowthModel());
	  }
}
