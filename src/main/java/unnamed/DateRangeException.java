package unnamed;

/**
 * A date outside the range that a SQL Server datetime holds.
 */
public class DateRangeException extends Exception {

	public DateRangeException(String message) {
		super(message);
	}
}
