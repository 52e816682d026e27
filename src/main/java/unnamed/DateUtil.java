package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Makes DateValue values.
 */
public class DateUtil {

	public static DateValue now() {
		return new DateValue(System.currentTimeMillis());
	}

	/**
	 * Midnight of the given day; month counts from 1.
	 */
	public static DateValue of(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return new DateValue(c.getTimeInMillis());
	}

	public static DateValue from(Date date) {
		return date == null ? null : new DateValue(date.getTime());
	}
}
