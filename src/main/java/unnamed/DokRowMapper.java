package unnamed;

/**
 * Maps a Dok row: every column under its label.
 */
public class DokRowMapper extends RowMapper {

	public DokRowMapper(boolean full) {
	}
}
