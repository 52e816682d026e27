package unnamed;

/**
 * A loaded document, and the document settings.
 */
public class DokService {

	private final DataRow dok;

	private DokService(DataRow dok) {
		this.dok = dok;
	}

	/**
	 * Whether Dok's Opcja5..Opcja8 are written: system property dok.extendedOpcje, false when
	 * unset.
	 */
	public static boolean extendedOpcjeEnabled() {
		return Boolean.getBoolean("dok.extendedOpcje");
	}

	public static DokService loadDok(Integer dokId, DbConnection conn, boolean closeConn) throws DokException {
		DataRow dok = DokDao.findDokById(dokId, conn, closeConn);
		if (dok == null) {
			throw new DokException("Brak dokumentu o identyfikatorze " + dokId);
		}
		return new DokService(dok);
	}

	/**
	 * The document's number in its day (KolejnyWDniu).
	 */
	public int getIndex() {
		return dok.getInt("KolejnyWDniu");
	}
}
