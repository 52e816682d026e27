/*
 * Holds an instant as epoch milliseconds; toTimestamp checks it against the SQL Server datetime
 * range before binding.
 */
package unnamed;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An instant, made by DateUtil.
 */
public class DateValue implements Comparable {

	// 1753-01-01 and 9999-12-31, the range of a SQL Server datetime
	private static final Date MIN = DateUtil.of(1753, 1, 1).toDate();
	/**
	 * Exclusive upper bound: midnight starting 10000-01-01 in the default time zone, so 9999-12-31
	 * 23:59 passes.
	 */
	private static final Date MAX = DateUtil.of(10000, 1, 1).toDate();

	private final long time;

	DateValue(long time) {
		this.time = time;
	}

	public String format(String pattern) {
		return new SimpleDateFormat(pattern).format(toDate());
	}

	public DateValue copy() {
		return new DateValue(time);
	}

	public Date toDate() {
		return new Date(time);
	}

	/**
	 * The value that a row holds.
	 */
	public Date toStored() {
		return toDate();
	}

	public Timestamp toTimestamp() throws DateRangeException {
		// MIN is inclusive; both bounds are local midnights from DateUtil.of.
		if (time < MIN.getTime() || time >= MAX.getTime()) {
			throw new DateRangeException("Data " + format("yyyy-MM-dd") + " poza zakresem 1753-01-01..9999-12-31");
		}
		return new Timestamp(time);
	}

	@Override
	public int compareTo(Object other) {
		// Comparing with anything but a DateValue throws ClassCastException.
		return Long.compare(time, ((DateValue) other).time);
	}
}
