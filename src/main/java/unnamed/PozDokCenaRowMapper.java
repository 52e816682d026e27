package unnamed;

/**
 * Maps the price columns of a PozDok row: every column under its label.
 */
public class PozDokCenaRowMapper extends RowMapper {
}
