/*
 * Checked error for report work, built from a message and a cause.
 */
package unnamed;

public class ReportException extends Exception {

	public ReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
