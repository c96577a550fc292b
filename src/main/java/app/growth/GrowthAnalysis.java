/*
 * Fills one GrowthModel for a ticker from its dividend list, and all methods share that one model
 * instance. The constructor seeds yield, annual dividend and payout text from the ticker, and
 * computeYield may replace them with values recomputed from the dividends. computeRecentGrowth
 * derives a growth rate and a prospective yield from the current yield, and applyHistory adds
 * multi-year growth figures. Callers read the result through getGrowthModel.
 */
package app.growth;

import app.dividend3.AppState;
import app.util2.DividendCalc;

import com.talnenix.meldetro.model.DivHistory;
import com.talnenix.meldetro.model.Ticker;

import java.util.List;

public class GrowthAnalysis {
	private List dividends;
	private Ticker ticker;
	private GrowthModel model;
	public GrowthAnalysis(List dividends, Ticker ticker) {
		this.dividends = dividends;
		this.ticker = ticker;
		model = new GrowthModel();
		model.currentYield = ticker.getYield();
		model.annualDividend = ticker.getDividend();
		model.payoutString = ticker.getPayoutString();
	}
	void applyHistory() {
	    DivHistory hist = new DivHistory(dividends);
	    hist.init();
	    model.threeYearGrowth = hist.getDivGrowth3();
	    model.fiveYearGrowth = hist.getAvg5Year();
	    // Without this flag, tenYearGrowth keeps its default 0.0.
	    if (AppState.showTenYearGrowth) {
	    	model.tenYearGrowth = hist.getDivGrowth10();
	    }
	  }
	 void computeRecentGrowth(){
	    //recent growth
	    List recentHistory = DividendCalc.filterSinceYears(dividends, 5);
	    model.divGrowth = DividendCalc.dividendGrowthPercent(recentHistory);
	    // The projection uses model.currentYield as it stands, so calling computeYield first makes
	    // it start from the recomputed yield.
	    model.prospectiveYield = DividendCalc.applyGrowth(model.currentYield, model.divGrowth);
	  }
	 void computeYield(int lookbackWindow, boolean collectTrace) {
		    // set current yield
		    int yieldYearsBack = Math.abs(lookbackWindow);
		    // Recomputation happens when the seeded yield is at most 0.01, which covers zero and
		    // negatives, or when the window reaches back more than three years. For example, a
		    // window of -5 becomes 5 and forces recomputation; otherwise the ticker's values are
		    // kept.
		    final boolean needsNewYield = (model.currentYield == 0 || model.currentYield <= 0.01 || yieldYearsBack > 3);
		    if (!needsNewYield) {
		     return;
		    }
		    // The calculator is priced with ticker.getCurrent(). A price of 0 leaves its yield,
		    // dividend and frequency at 0, and those zeros then overwrite the model.
		    final YieldCalculator calculator = new YieldCalculator(ticker.getCurrent());
		    calculator.calculateYield(dividends);
		    model.currentYield = calculator.getYield();
		    model.annualDividend = calculator.getAnnualDividend();
		    model.payoutString = DividendCalc.formatPercent(ticker.getEarnPerShare(), model.annualDividend);
		    model.payFrequency = calculator.getPayFrequency();
		  }
	 GrowthModel getGrowthModel(){
		    return model;
		  }
	    
}
