package unnamed;

import java.sql.DriverManager;
import java.time.LocalDate;
import java.util.ArrayList;

/**
 * The library's example: the day document of a cash register with two positions. The database
 * comes from the system property db.url, by default an in-memory H2 database in MSSQLServer mode
 * that stands in for SQL Server.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String url = System.getProperty("db.url",
				"jdbc:h2:mem:example;MODE=MSSQLServer;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		DbConnection conn = new DbConnection(DriverManager.getConnection(url, "sa", ""));
		ConvertContext ctx = new ConvertContext('.');

		// register 1 in warehouse 1, the current user, the counter of type 20 and two products
		insert(conn, "insert into Kasa (KasaId, MagId, Numer, Stanowisko, Aktywna) values (:id, 1, 3, 'S1', 1)", 1);
		ArrayList params = SqlHelper.singleParameterList("login", conn.getConnection().getMetaData().getUserName());
		SqlHelper.execute(conn, "insert into Uzytkownik (UzId, Login) values (1, :login)", params, "", false);
		insert(conn, "insert into Liczniki (TypDok, MagId, Licznik, LicznikMag, Format) values (:id, 1, 0, 0, 'PAR/\\R/\\M/\\4N/\\C')", 20);
		insert(conn, "insert into Towar (TowId, AsId, Kod) values (:id, 1, 'CHLEB')", 100);
		insert(conn, "insert into Towar (TowId, AsId, Kod) values (:id, 1, 'MLEKO')", 101);

		LocalDate today = LocalDate.now();
		DateValue day = DateUtil.of(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
		DataRow dok = DokDao.buildDokWithItems(1, day, conn, "", false, ctx);
		addPosition(conn, dok.getInteger("DokId"), 1, 100, "2", "4.50", ctx);
		addPosition(conn, dok.getInteger("DokId"), 2, 101, "1", "3.20", ctx);

		// the second call finds the day's document that the first one made
		dok = DokDao.buildDokWithItems(1, day, conn, "", true, ctx);
		System.out.println("Dokument " + dok.getString("NrDok") + " (DokId " + dok.getInteger("DokId") + ")");
		DataValue towary = dok.getArray("towary");
		for (int i = 0; i < towary.size(); i++) {
			DataRow poz = (DataRow) towary.get(i);
			System.out.println("  " + poz.getInteger("Kolejnosc") + ". " + poz.getString("kod") + " x "
					+ poz.getString("IloscPlus") + " po " + poz.getString("CenaPoRab") + " = " + poz.getString("Wartosc"));
		}
	}

	private static void insert(DbConnection conn, String sql, int id) {
		SqlHelper.execute(conn, sql, SqlHelper.singleParameterList("id", id), "", false);
	}

	private static void addPosition(DbConnection conn, Integer dokId, int kolejnosc, int towId, String ilosc, String cena,
			ConvertContext ctx) throws DokException {
		DataMap poz = new DataMap();
		poz.put("DokId", dokId);
		poz.put("Kolejnosc", kolejnosc);
		poz.put("TowId", towId);
		poz.put("IloscPlus", ilosc);
		poz.put("CenaPoRab", cena);
		poz.put("Wartosc", Units.parse(cena).multiply(Units.parse(ilosc)).toStored());
		PozDokDao.insertRow(poz, conn, "", false, ctx);
	}
}
