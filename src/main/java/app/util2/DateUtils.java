/*
 * Static helpers that format dates in fixed patterns, count whole days or calendar months between
 * dates, check for weekends and parse date strings. The parsers return null on failure, except
 * parseLongDate, which throws ParseException.
 */
package app.util2;

import java.util.Objects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class DateUtils {

	public static String formatSlashDate(Date date) {
		if (date == null) {
			return "";
		} else {
			// M and d print without leading zeros, so the fifth day of March prints as 3/5/
			// followed by the four-digit year.
			SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy",
					Locale.ENGLISH);
			String d = formatter.format(date);
			return d;
		}

	}

	public static String formatIsoDate(Date date) {
		DateFormat formatter;
		// Uses the default locale; setLenient affects only parsing, not this format call.
		formatter = new SimpleDateFormat("yyyy-MM-dd");
		formatter.setLenient(false);
		String d = formatter.format(date);
		return d;
	}

	/***
	 * 1 for Sunday
	 */
	public static int getDayOfWeek() {
		final Calendar calendar = Calendar.getInstance();
		var today = calendar.get(Calendar.DAY_OF_WEEK);
		return today;
	}

	/**
	 * Finds the 24hr days between dates.
	 */
	public static long daysBetween(final Date start, final Date end) {
		if (start == null || end == null)
			return 0;

		// TimeUnit.convert truncates toward zero, so a 36-hour gap gives 1, and an end before the
		// start gives a negative count.
		long diff = end.getTime() - start.getTime();
		return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
	}

	/**
	 *
	 * Calculates days since date in string format.
	 * @param dateX date in string format
	 * @return days - long
	 */
	public static long daysSinceDateString(final String dateX){
		// 100 is returned when the string is null or empty, or cannot be parsed.
		long days = 100;
		Date fromDate = parseShortDate(dateX);
		if (!Objects.equals(fromDate,null)){
			days = daysBetween(fromDate, new Date());
		}

		return days;
	}
	public static long daysSince(final Date fromDate){
		long days = daysBetween(fromDate,new Date());

		return days;
	}

	public static long monthsBetween(Calendar fromCal, Date to) {
		Calendar toCal = new GregorianCalendar();
		toCal.setTime(to);
		// Counts from minus to, so the result is positive when from is later. For example, from in
		// month index 2 of year Y+1 and to in month index 0 of year Y give 1 * 12 + 2 - 0 = 14.
		// Days within the month are ignored.
		return (fromCal.get(Calendar.YEAR) - toCal.get(Calendar.YEAR)) *
				12 + fromCal.get(Calendar.MONTH) - toCal.get(Calendar.MONTH);
	}

	/**
	 * Calculates the number of months between the two dates.
	 * @return months count
	 */
	public static long monthsBetweenDates(final Date from, final Date to){
		Calendar fromCal = new GregorianCalendar();
		fromCal.setTime(from);
		return monthsBetween(fromCal, to);
	}

	public static boolean isWeekend() {
		boolean weekend = false;
		var today = getDayOfWeek();

		if (Calendar.SUNDAY == today) weekend = true;
		if (Calendar.SATURDAY == today) weekend = true;

		return weekend;
	}

	public static Date parseShortDate(final String datestr) {
		// Quotes are stripped first, and a null or empty result returns null.
		String dateString = QuoteStripper.stripQuotes(datestr);
		Date date = null;
		if (dateString == null || dateString.isEmpty()) {
			return date;
		} else {
			// Two-digit years follow SimpleDateFormat's rule of placing the year within 80 years
			// before and 20 years after the present. The formatter is lenient by default, so
			// out-of-range parts roll over rather than fail.
			SimpleDateFormat formatter = new SimpleDateFormat("M/d/yy",
					Locale.ENGLISH);
			try {
				date = formatter.parse(dateString);
			} catch (NullPointerException e) {
			} catch (ParseException ex) {
			}

			return date;
		}
	}

	public static Date parseDate(final String strDate, final String format) {
		SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
		Date date;
		try {
			// A null string or one that does not match the pattern returns null.
			date = formatter.parse(strDate);
		} catch (NullPointerException e) {
			date = null;
		} catch (ParseException ex) {
			date = null;
		}

		return date;
	}

	public static Date parseLongDate(String datestr) throws ParseException {

		Date tempDate;
		// Non-lenient and in the default locale, so month abbreviations must match that locale and
		// impossible dates throw.
		DateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		sdf.setLenient(false);

		tempDate = sdf.parse(datestr);
		return tempDate;
	}
}
