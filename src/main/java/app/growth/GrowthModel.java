/*
 * Mutable, serializable holder for one ticker's yield and dividend-growth figures. GrowthAnalysis
 * writes the public fields directly, and toString renders them on three lines.
 */
package app.growth;

import java.io.Serializable;

public class GrowthModel implements  Serializable {
	public double currentYield;
	public double annualDividend;
	public String payoutString;
	public int payFrequency;
	public double prospectiveYield;
	public double divGrowth;
	public double threeYearGrowth;
	public double fiveYearGrowth;
	public double tenYearGrowth;
	
	@Override
	public String toString() {
		return " yield:" + currentYield + ", annual div:" + annualDividend + ", payout:" + payoutString + "\n" +
				" DivGrowth:" + divGrowth + ", prospective yield:" + prospectiveYield  +"\n"+
				" 3year growth:" + threeYearGrowth + ", average 5 yr gr:" + fiveYearGrowth + ", 10 year gr:" + tenYearGrowth;
	}

}
