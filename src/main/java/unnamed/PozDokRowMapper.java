package unnamed;

/**
 * Maps a PozDok row: every column under its label.
 */
public class PozDokRowMapper extends RowMapper {
}
