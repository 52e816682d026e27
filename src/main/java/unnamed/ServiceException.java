/*
 * A checked exception that carries a message and its cause.
 */
package unnamed;

public class ServiceException extends Exception {

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
