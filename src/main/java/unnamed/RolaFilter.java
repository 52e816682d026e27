package unnamed;

/**
 * Which shops' documents DokDao.selectChangedDoks keeps: those whose Sklep rola is other than 2,
 * or only rola 2.
 */
public enum RolaFilter {
	DIFFERENT, ONLY
}
