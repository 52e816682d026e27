package unnamed;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * One open JDBC connection, made by the caller and handed to the DAO methods. close() closes it.
 */
public class DbConnection {

	private final Connection connection;

	public DbConnection(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}
}
