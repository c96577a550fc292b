/*
 * Supplies default dates as yyyy-MM-dd text: a start date five years back, and today.
 */
package app.investment;

import java.util.Calendar;
import java.util.Date;

public class InvestmentDefaults {
	private static InvestmentDefaults instance = new InvestmentDefaults();

	public static String startDateString;
	public static String todayString;
	public static Investment currentInvestment;
	

	public static InvestmentDefaults getInstance() {
		// Recomputes on every call, so the strings track the current day and the shared
		// Investment's start date is reset each time.
		initialize();
		return instance;
	}

	private static void initialize() {
		Calendar defaultStartDate = FinanceUtils.yearsAgo(5);
		startDateString = new FormattableDate(defaultStartDate).toString();
		todayString = new FormattableDate(new Date()).toString();

		currentInvestment = Investment.getInstance();
		currentInvestment.setStartDate(defaultStartDate.getTime());
	}
}
