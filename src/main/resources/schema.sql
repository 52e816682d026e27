-- Tables and columns that the library's SQL names, for H2 in MSSQLServer mode (the SQL was
-- written for SQL Server).
CREATE TABLE IF NOT EXISTS Dok (
    DokId INT IDENTITY PRIMARY KEY,
    UzId INT, MagId INT, Data DATETIME, KolejnyWDniu INT, DataDod DATETIME, DataPom DATETIME,
    NrDok VARCHAR(60), TypDok INT, Aktywny INT,
    Opcja1 INT, Opcja2 INT, Opcja3 INT, Opcja4 INT, Opcja5 INT, Opcja6 INT, Opcja7 INT, Opcja8 INT,
    CenyZakBrutto INT, CenySpBrutto INT, FormaPlat INT, TerminPlat INT, PoziomCen INT, RabatProc DECIMAL(9,2),
    Netto DECIMAL(19,4), Podatek DECIMAL(19,4), NettoUslugi DECIMAL(19,4), PodatekUslugi DECIMAL(19,4),
    NettoDet DECIMAL(19,4), PodatekDet DECIMAL(19,4), NettoDetUslugi DECIMAL(19,4), PodatekDetUslugi DECIMAL(19,4),
    NettoMag DECIMAL(19,4), PodatekMag DECIMAL(19,4), NettoMagUslugi DECIMAL(19,4), PodatekMagUslugi DECIMAL(19,4),
    Razem DECIMAL(19,4), DoZaplaty DECIMAL(19,4), Zaplacono DECIMAL(19,4),
    Kwota1 DECIMAL(19,4), Kwota2 DECIMAL(19,4), Kwota3 DECIMAL(19,4), Kwota4 DECIMAL(19,4), Kwota5 DECIMAL(19,4),
    Kwota6 DECIMAL(19,4), Kwota7 DECIMAL(19,4), Kwota8 DECIMAL(19,4), Kwota9 DECIMAL(19,4), Kwota10 DECIMAL(19,4),
    Kwota11 DECIMAL(19,4), Kwota12 DECIMAL(19,4),
    Param1 INT, Param2 INT, Param3 INT, Param4 INT, Param5 INT, Param6 INT, EksportFK INT, Zmiana DATETIME
);

CREATE TABLE IF NOT EXISTS PozDok (
    DokId INT, Kolejnosc INT, NrPozycji INT, TowId INT, TypPoz INT,
    IloscPlus DECIMAL(19,4), IloscMinus DECIMAL(19,4), PoziomCen INT, Metoda INT,
    CenaDomyslna DECIMAL(19,4), CenaPrzedRab DECIMAL(19,4), RabatProc DECIMAL(9,2), CenaPoRab DECIMAL(19,4),
    Wartosc DECIMAL(19,4), CenaDet DECIMAL(19,4), CenaMag DECIMAL(19,4), Stawka INT, TypTowaru INT,
    IleWZgrzewce DECIMAL(19,4), StawkaDod INT, Netto DECIMAL(19,4), Podatek DECIMAL(19,4),
    PRIMARY KEY (DokId, Kolejnosc)
);

CREATE TABLE IF NOT EXISTS TekstPoz (DokId INT, Kolejnosc INT, Znaczenie INT, Tekst VARCHAR(255));
CREATE TABLE IF NOT EXISTS TekstDok (DokId INT, Znaczenie INT, Tekst VARCHAR(255));
CREATE TABLE IF NOT EXISTS Towar (TowId INT PRIMARY KEY, AsId INT, Kod VARCHAR(40));
CREATE TABLE IF NOT EXISTS Asort (AsId INT PRIMARY KEY, Nazwa VARCHAR(60));
CREATE TABLE IF NOT EXISTS Przydzial (KasaId INT, AsId INT);
CREATE TABLE IF NOT EXISTS Kasa (KasaId INT PRIMARY KEY, MagId INT, Numer INT, Stanowisko VARCHAR(40), Aktywna INT);
CREATE TABLE IF NOT EXISTS DokKasa (DokId INT, KasaId INT);
CREATE TABLE IF NOT EXISTS DokWaluta (DokId INT, Waluta VARCHAR(3), Kwota DECIMAL(19,4));
CREATE TABLE IF NOT EXISTS DokKontr (DokId INT, KontrId INT);
CREATE TABLE IF NOT EXISTS Sklep (SklepId INT PRIMARY KEY, NrSklepu INT, MagId INT, Rola INT);
CREATE TABLE IF NOT EXISTS Uzytkownik (UzId INT PRIMARY KEY, Login VARCHAR(60));
CREATE TABLE IF NOT EXISTS Liczniki (TypDok INT, MagId INT, Licznik INT, LicznikMag INT, Format VARCHAR(60));
CREATE TABLE IF NOT EXISTS Konfig (ParGrupa VARCHAR(60), ParNazwa VARCHAR(60), ParWartosc VARCHAR(255));
CREATE TABLE IF NOT EXISTS Kontrahent (KontrId INT PRIMARY KEY, Rezerwa1 VARCHAR(255), Zmiana DATETIME);
CREATE TABLE IF NOT EXISTS DokPunkty (DokId INT, Typ INT, Kiedy DATETIME, Kwota DECIMAL(19,4));
CREATE TABLE IF NOT EXISTS ParPunkty (ParId INT, Typ INT, Kiedy DATETIME, Kwota DECIMAL(19,4));
