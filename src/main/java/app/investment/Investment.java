/*
 * Holds an investment's inputs (ticker, dates, share count, reinvest flag) and its computed
 * results. The money and share figures come back as two-decimal strings. A shared instance from
 * getInstance carries the inputs, while Calculator fills a fresh instance with results. The return
 * and the number of years are derived on demand from the stored amounts and dates.
 */
package app.investment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Investment {

	private Date startDate;
	private Date endDate;
	private float startPrice;
	private float endPrice;
	private float startShares;
	private float endShares;
	private float startInvestment;
	private float endInvestment;
	private String startDateText;
	private String endDateText;
	/**
	 * Input share count that ShareTracker reads when reinvesting; it is separate from startShares,
	 * which holds the computed result.
	 */
	private float shares;
	private String dividend;
	private boolean reinvesting;
	
	/**
	 * One object for the whole process; InvestmentDefaults resets its start date on every
	 * getInstance call.
	 */
	private static Investment instance = new Investment();
	
	private String ticker;
	
	/**
	 * Like the other %.2f getters, this uses the default locale, so the decimal separator may be a
	 * comma.
	 */
	private String formatTwoDecimals(float num) {
		return String.format("%.2f", num);
	}


	//------------------------------------BUILD METHODS---------------------------------------------

	public static Investment getInstance() {
		return instance;
	}
	//BUILD TICKER
	public void setTicker(String ticker) {
		this.ticker = ticker;
	}
	//BUILD DIVIDEND
	public void setDividend(String dividend) {
		this.dividend = dividend;
	}
	//BUILD SHARES
	public void setShares(float shares) {
		this.shares = shares;
	}
	//BUILD REINVESTING
	public void setReinvesting(boolean status) {
		this.reinvesting = status;
	}
	//BUILD END INVESTMENT
	public void setEndInvestment(float endInvestment) {
		this.endInvestment = endInvestment;
	}
	//BUILD END PRICE
	public void setEndPrice(float endPrice) {
		this.endPrice = endPrice;
	}
	//BUILD END SHARES
	public  void setEndShares(float endShares) {
		this.endShares = endShares;
	}
	//BUILD END DATE
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	//BUILD STARTDATE
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	//BUILD START INVESTMENT
	public void setStartInvestment(float startInvestment) {
		this.startInvestment = startInvestment;
	}
	//BUILD START PRICE
	public void setStartPrice(float startPrice) {
		this.startPrice = startPrice;
	}
	//BUILD START SHARES
	public void setStartShares(float startShares) {
		this.startShares = startShares;
	}

	//------------------------------------FETCHING METHODS------------------------------------------

	public String getEndDateText() {
		return endDateText;
	}
	//FETCH END INVESTMENT
	public String getEndInvestment() {
		return String.format("%.2f", endInvestment);
	}
	//FETCH END PRICE
	public String getEndPrice() {
		return String.format("%.2f", endPrice);
	}
	//FETCH END SHARES
	public String getEndShares() {
		return formatTwoDecimals(endShares);
	}
	//FETCH END DATE
	public Date getEndDate() {
		return endDate;
	}
	//FETCH START DATE
	public Date getStartDate() {
		return startDate;
	}
	//FETCH START INVESTMENT
	public String getStartInvestment() {
		return String.format("%.2f", startInvestment);
	}
	//FETCH START PRICE
	public String getStartPrice() {
		return String.format("%.2f", startPrice);
	}
	//FETCH START SHARES
	public String getStartShares() {
		return formatTwoDecimals(startShares);
	}
	//FETCH TICKER
	public String getTicker() {
		return ticker;
	}
	//FETCH DIVIDEND
	public String getDividend() {
		return dividend;
	}

	//FETCH TOTAL RETURN
	public double getTotalReturn() {
		// Relative gain of the end value over the start value. For example, 10000 to 12500 gives
		// 0.25, shown as 25% by getTotalReturnPercent. Float division by a zero start amount does
		// not throw; it yields NaN or infinity.
		return (endInvestment - startInvestment) / startInvestment;
	}
	public String getTotalReturnPercent() {
		return FinanceUtils.formatPercent(getTotalReturn());
	}
	public float getShares() {
		return shares;
	}
	//FETCH YEARS
	public double getYears() {
		// The end date goes first because yearsBetween subtracts its second argument from its
		// first; a missing date gives 0.
		return FinanceUtils.yearsBetween(endDate, startDate);
	}
	public String getYearsText() {
		return FinanceUtils.formatOneDecimal(getYears());
	}
	public boolean isReinvesting() {
		return reinvesting;
	}

	public String toString() {
		// Builds a new format from the shared pattern. Both dates must be set, since format is
		// called on them directly.
		DateFormat df = new SimpleDateFormat(FormattableDate.DATE_FORMAT.toPattern(), Locale.US);
		
		String crlf = System.getProperty("line.separator");
		return "Investment [startDate=" + startDateText + crlf + ", endDate=" + endDateText + crlf + 
				", startPrice=" + startPrice + crlf + ", endPrice=" + endPrice + crlf +
				", startShare=" + getStartShares() + crlf +  ", endShare=" + getEndShares() + crlf +
				", totalReturn=" + getTotalReturnPercent() + crlf + 				
				", startInvestment=" + getStartInvestment() + crlf +  ", endInvestment=" + getEndInvestment() + crlf +
				", years=" + getYearsText() + crlf + 
				", initDate=" +df.format(startDate) + crlf + ", finalDate=" + df.format(endDate) + crlf + 
				", dividend=" + getDividend() + crlf + 
				", ticker=" + ticker + "]";
	}


}
