/*
 * Checked error of document loading and numbering, with an optional cause.
 */
package unnamed;

public class DokException extends Exception {

	public DokException(String message) {
		super(message);
	}

	public DokException(String message, Throwable cause) {
		super(message, cause);
	}
}
