package unnamed;

/**
 * Unchecked: an SQLException met while reading or writing the database.
 */
public class DataAccessException extends RuntimeException {

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
