/*
 * Static helpers for date arithmetic, number formatting and a network connectivity check.
 */
package app.investment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class FinanceUtils {
	/**
	 * Uses a 365-day year, so leap days make long spans come out slightly over whole years.
	 */
	private static final double YEAR_MS = 365.0 * 24 * 60 * 60 * 1000; // mSec/yr.
	
	public static Calendar yearsAgo(int years) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -years);
		return cal;
	}
	
	/**
	 * Formats a fraction as a percent with up to two decimals; for example, 0.1234 becomes 12.34%.
	 */
	public static String formatPercent(double value) {
		String pattern = "{0,number,#.##%}";
		MessageFormat mf = new MessageFormat(pattern);

		return mf.format(new Object[] { Double.valueOf(value) });

	}
	
	public static String formatOneDecimal(double num) {
		return String.format(Locale.getDefault(), "%.1f", num);
	}
	
	/**
	 * Returns fromDate minus toDate in years, so callers pass the later date first. A null date on
	 * either side gives 0.
	 */
	public static double yearsBetween(Date fromDate, Date toDate) {
		if (fromDate == null || toDate == null)
			return 0;
		double difInMilliSeconds = fromDate.getTime() - toDate.getTime();
		
		return difInMilliSeconds / YEAR_MS;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager 
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

} // END OF CLASS
