/*
 * Wraps either a Calendar or a Date and prints it as yyyy-MM-dd. The shared format also parses
 * such strings back into dates.
 */
package app.investment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormattableDate {
	private Calendar calendar;
	private Date date;

	static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public FormattableDate(Calendar calendar) {
		this.calendar = calendar;
	}
	
	public FormattableDate(Date date) {
		this.date = date;
	}

	public static Date parseDate(String text) throws ParseException {
		return DATE_FORMAT.parse(text);
	}

	@Override
	public String toString() {
		// The calendar wins when it is set; otherwise the Date given to the other constructor is
		// printed.
		return (calendar != null) ? DATE_FORMAT.format(calendar.getTime()) : DATE_FORMAT.format(date);
		
	}
}
