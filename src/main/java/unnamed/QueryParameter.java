/*
 * Carries a name, a position and a value, and binds the value to a PreparedStatement at its
 * position.
 */
package unnamed;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

/**
 * One value of a parameter list, bound by name (SqlHelper) or by index (QueryHelper).
 */
class QueryParameter {

	final String name;
	final int index;
	final Object value;

	QueryParameter(String name, int index, Object value) {
		this.name = name;
		this.index = index;
		this.value = value;
	}

	void bind(PreparedStatement ps) throws SQLException {
		Object v = value;
		try {
			// A date outside 1753..9999 fails here and surfaces as SQLException, the only checked
			// exception bind declares.
			if (v instanceof DateValue) v = ((DateValue) v).toTimestamp();
		} catch (DateRangeException e) {
			throw new SQLException(e.getMessage(), e);
		}
		if (v instanceof Length) v = ((Length) v).toStored();
		if (v == null) {
			// Types.NULL is used for every null, whatever the column's type.
			ps.setNull(index, Types.NULL);
		} else if (v instanceof Date && !(v instanceof Timestamp)) {
			// A plain Date becomes a Timestamp, so the time of day is kept.
			ps.setTimestamp(index, new Timestamp(((Date) v).getTime()));
		} else if (v instanceof BigDecimal) {
			ps.setBigDecimal(index, (BigDecimal) v);
		} else {
			ps.setObject(index, v);
		}
	}
}
