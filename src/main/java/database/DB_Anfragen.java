package database;

import config.PConfig;

import datatypes.FachMitNote;
import datatypes.Klasse;
import datatypes.MyTime;
import datatypes.Schueler;

import helper.Hilfsfunktionen;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JProgressBar;

/**
 * Wraps the queries on the connection from DB_Verbinder. The shared Statement sql and abfragen
 * each keep only one open result at a time. Errors are logged with myDebug and turned into
 * defaults ("", 0, -1 or an empty list) instead of being thrown.
 */
public final class DB_Anfragen extends DB_Verbinder {

    /**
     * Holds only the SQL text of the most recent call, for log output. Each method overwrites it.
     */
    private String sqlAnfrage = "";
    private Statement sql;
    /** Zuletzt ausgeführte parametrisierte Abfrage; wird beim nächsten Aufruf geschlossen. */
    private PreparedStatement letzteAbfrage;

    public DB_Anfragen() {
        if (db_open()) {
            try {
                // If db_open fails or this call throws, sql stays null.
                sql = getConn().createStatement();
            } catch (SQLException ex) {
                Hilfsfunktionen.myDebug("Fehler: Konnte createStatement nicht ausführen!\n" + ex.getLocalizedMessage());
            }
        } else {
            System.out.println("Fehler: DB-Verbindung konnte nicht hergestellt werden!");
        }
    }

    /**
     * Führt eine parametrisierte Abfrage aus. Die Werte werden der Reihe nach für die Platzhalter (?) eingesetzt.
     *
     * @param anfrage SQL-Anfrage mit Platzhaltern
     * @param werte Werte für die Platzhalter
     * @return Ergebnis der Abfrage
     */
    private ResultSet abfragen(String anfrage, String... werte) throws SQLException {
        // Closing the previous statement also closes the ResultSet it returned. Every caller must
        // therefore finish reading its result before the next call to abfragen.
        if (letzteAbfrage != null) {
            letzteAbfrage.close();
        }
        letzteAbfrage = getConn().prepareStatement(anfrage);
        for (int i = 0; i < werte.length; i++) {
            letzteAbfrage.setString(i + 1, werte[i]);
        }
        return letzteAbfrage.executeQuery();
    }

    /**
     * Führt eine parametrisierte Änderung aus. Die Werte werden der Reihe nach für die Platzhalter (?) eingesetzt.
     *
     * @param anfrage SQL-Anweisung mit Platzhaltern
     * @param werte Werte für die Platzhalter
     */
    private void aendern(String anfrage, String... werte) throws SQLException {
        try (PreparedStatement ps = getConn().prepareStatement(anfrage)) {
            for (int i = 0; i < werte.length; i++) {
                ps.setString(i + 1, werte[i]);
            }
            ps.executeUpdate();
        }
    }

    /**
     * Beim Update der Datenbank fehlende Daten in die Tabelle hinzufügen.
     *
     * @return true, wenn die Datenbank aktualisiert wurde
     */
    public boolean insertFehlendeDaten() {
        boolean update = false;
        Statement sql;

        // The config table must hold a numeric dbversion. An empty result from the lookup makes
        // parseInt throw NumberFormatException.
        int dbversion = Integer.parseInt(getWertFromGlobaleKonfiguration("dbversion"));
        Hilfsfunktionen.myDebug("### aktuelle DB-VERSION: -" + dbversion + "-");
        Hilfsfunktionen.myDebug("### Aktualisiere Datenbank...");

        // füge fehlende Spalten in DB hinzu (zBsp. av, sv)
        if (dbversion < 2) {
            Hilfsfunktionen.myDebug("### ... auf Version 2");
            try {
                sql = getConn().createStatement();

                Hilfsfunktionen.myDebug("####### KORRIGIERE DB ########");
                sqlAnfrage = "ALTER TABLE schueler ADD COLUMN av VARCHAR DEFAULT '-'";
                sql.execute(sqlAnfrage);
                sqlAnfrage = "ALTER TABLE schueler ADD COLUMN sv VARCHAR DEFAULT '-'";
                sql.execute(sqlAnfrage);
                sql.close();

                update = true;
            } catch (SQLException ex) {
                Hilfsfunktionen.myDebug("Fehler beim Einfügen von extra Feldern (av/sv):\n" + ex.getLocalizedMessage());
                update = false;
            }
        }

        Hilfsfunktionen.myDebug("INFO: update von DB = " + update);

        if (update) {
            // The stored version becomes PConfig.getDBVERSION(), not the number of the last step.
            // It is written only when a step ran without error.
            updateDBVersionInKonfigTable(PConfig.getDBVERSION());
        }

        Hilfsfunktionen.myDebug("### Aktualisierung der DB abgeschlossen: -" + getWertFromGlobaleKonfiguration("dbversion") + "-");

        return update;
    }

    private boolean updateDBVersionInKonfigTable(int dbversion) {
        boolean erg = false;

        try {
            sqlAnfrage = "UPDATE config SET value = '" + dbversion + "' WHERE name='dbversion'";
            // This uses the statement field created in the constructor. The local sql in
            // insertFehlendeDaten shadows that field only inside that method.
            sql.execute(sqlAnfrage);
            erg = true;
            Hilfsfunktionen.myDebug("DB-Version auf " + dbversion + " aktualisiert.");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("DB-Version konnte nicht aktualisiert werden.");
            erg = false;
        }

        return erg;
    }

    // ERWEITERTE ANFRAGEN: ************************************************************************
    /**
     * Speichere alle eingelesenen Klassen in die Datenbank:
     *
     * @param alleKlassen Void, speichert Anfragen in die DB.
     * @param pb Fortschrittsanzeige
     */
    public void saveKlassen(ArrayList<Klasse> alleKlassen, JProgressBar pb) {
        try {
            PreparedStatement change = getConn().prepareStatement("INSERT INTO klasse (klname, kllehrername,klstufe) VALUES (?,?,?)");
            getConn().setAutoCommit(false);

            // Progress runs from 0 to size - 1, so the last item fills the bar; for example, 30
            // items set a maximum of 29. saveSchueler, saveBemerkungenLUSD and saveAVSV_LUSD use
            // the same scheme.
            pb.setMaximum(alleKlassen.size() - 1);
            int i = 0;

            for (Klasse k : alleKlassen) {
                pb.setValue(i++);

                change.setString(1, k.getKlName());
                change.setString(2, k.getKlLehrername());
                change.setString(3, k.getKlStufe());
                change.addBatch();
            }
            // All classes are inserted in one transaction, which the following setAutoCommit(true)
            // commits.
            change.executeBatch();
            change.close();
            getConn().setAutoCommit(true);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in saveKlassen(): " + ex.getLocalizedMessage());
            // A failed batch is undone, and later statements commit on their own again.
            try {
                getConn().rollback();
                getConn().setAutoCommit(true);
            } catch (SQLException ex2) {
                Hilfsfunktionen.myDebug("Fehler in saveKlassen(): " + ex2.getLocalizedMessage());
            }
        }
    }

    public String getWertFromGlobaleKonfiguration_LAF(String key) {
        String value = "";
        Hilfsfunktionen.myDebug("-- LADE WERT FÜR KEY=" + key + " AUS GLOBALER laf KONFIGURATION --");
        try {
            Connection verbindung;
            // Without an open connection of this object, a separate connection to kolito3.db is
            // opened so the value can still be read.
            if (getConn() == null) {
                Class.forName("org.sqlite.JDBC");
                verbindung = DriverManager.getConnection("jdbc:sqlite:" + PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR + "kolito3.db");
            } else {
                verbindung = getConn();
            }

            PreparedStatement sql;
            sql = verbindung.prepareStatement("SELECT value FROM laf WHERE key=?");
            sql.setString(1, key);
            ResultSet erg = sql.executeQuery();
            erg.next();
            value = erg.getString("value");
            sql.close();
            erg.close();
        } catch (ClassNotFoundException | SQLException ex) {
            Hilfsfunktionen.myDebug("FEHLER in getWertFromGlobaleKonfiguration_LAF(): " + ex.getLocalizedMessage());
        }

        return value;
    }

    public String getWertFromGlobaleKonfiguration(String key) {
        String value = "";
        Hilfsfunktionen.myDebug("-- LADE WERT FÜR KEY=" + key + " AUS GLOBALER KONFIGURATION --");
        try {
            Connection verbindung;
            if (getConn() == null) {
                Class.forName("org.sqlite.JDBC");
                verbindung = DriverManager.getConnection("jdbc:sqlite:" + PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR + "kolito3.db");
            } else {
                verbindung = getConn();
            }
            PreparedStatement sql;
            sql = verbindung.prepareStatement("SELECT value FROM config WHERE name=?");
            sql.setString(1, key);
            ResultSet erg = sql.executeQuery();
            // For an unknown key the cursor has no current row, so the read throws SQLException
            // and "" is returned.
            erg.next();
            value = erg.getString("value");
            sql.close();
            erg.close();
        } catch (ClassNotFoundException | SQLException ex) {
            Hilfsfunktionen.myDebug("FEHLER in getWertFromGlobaleKonfiguration(): " + ex.getLocalizedMessage());
        }

        return value;
    }

    /**
     * Aktualisiere Wert für gegebenen Key
     *
     * @param key Schlüssel für Element in der DB
     * @param value Wert, welcher im Element eingetragen werden soll
     * @return true, wenn der Wert gespeichert wurde
     */
    public boolean updateWertToGlobaleKonfiguration_LAF(String key, String value) {
        try {
            Connection verbindung;
            if (getConn() == null) {
                Class.forName("org.sqlite.JDBC");
                verbindung = DriverManager.getConnection("jdbc:sqlite:" + PConfig.getVerzeichnis() + PConfig.SQLITE_DB_DIR + "kolito3.db");
            } else {
                verbindung = getConn();
            }
            // This writes to the laf table (column key), the table
            // getWertFromGlobaleKonfiguration_LAF reads, not to config. It returns true even when
            // no row has this key, because the update count is not checked.
            PreparedStatement sql = verbindung.prepareStatement("UPDATE laf SET value=? WHERE key=?");
            sql.setString(1, value);
            sql.setString(2, key);
            sql.executeUpdate();
            sql.close();
            return true;
        } catch (ClassNotFoundException | SQLException e) {
            Hilfsfunktionen.myDebug("FEHLER: Datenbankfehler in updateWertToGlobaleKonfiguration_LAF(): " + e.toString());
        }
        return false;
    }

    /**
     * Speichere alle eingelesenen Schueler in die Datenbank: Es werden insgesamt 3 Phasen durchlaufen: 1. Alle
     * allgemeinen Informatioen über alle Schueler in die DB schreiben 2. Alle Fachinformationen pro Schueler in die DB
     * eintragen. Der eintrag ist hier das Zusammenspiel aller Belegungen 3. Alle eingelesenen Schulerinformationen
     * werden mit der entsprechenden Klassentabelle in Verbindungen gesetzt
     *
     * @param alleSchueler Void, speichert Anfragen in die DB.
     * @param pb Fortschrittsanzeige
     */
    public void saveSchueler(ArrayList<Schueler> alleSchueler, JProgressBar pb) {
        try {
            // 1. Alle Schüler eintragen
            PreparedStatement change = getConn().prepareStatement("INSERT INTO schueler (sname, sfz, sfz_ue, sfzklasse, sfzklasse_ue, sfztage, sfztage_ue) VALUES (?,?,?,?,?,?,?)");
            getConn().setAutoCommit(false);

            pb.setMaximum(alleSchueler.size() - 1);
            int i = 0;

            for (Schueler s : alleSchueler) {
                pb.setValue(i++);

                change.setString(1, s.getName());
                change.setString(2, s.getFzGesamt());
                change.setString(3, s.getFzUnentschuldigt());
                change.setString(4, s.getFzKlasse());
                change.setString(5, s.getFzKlasseUnentschuldigt());
                change.setString(6, s.getFzTage());
                change.setString(7, s.getFzTageUnentschuldigt());
                change.addBatch();
            }
            change.executeBatch();
            change.close();
            // Switching auto-commit back on commits the open batch. Phases 2 and 3 depend on this,
            // because they look up the sids of the rows inserted here.
            getConn().setAutoCommit(true);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in saveSchueler() 1: " + ex.getLocalizedMessage());
        }

        // 2. Alle Schülerfächer eintragen
        try {
            PreparedStatement change = getConn().prepareStatement("INSERT INTO belegtfach (sid, fname, flehrer, fnote) VALUES (?,?,?,?)");
            getConn().setAutoCommit(false);

            int sid = -1;
            for (Schueler s : alleSchueler) {
                // getSidFromName returns the first row with this name, so students who share a
                // name get their subjects attached to one sid. A name with no row gives -1 and is
                // skipped.
                sid = getSidFromName(s.getName());
                if (sid != -1) { // Nur wenn ein Eintrag gefunden wurde
                    for (FachMitNote fmn : s.getFaecher()) {
                        Hilfsfunktionen.myDebug("INSERT: " + sid + ", " + fmn.getFachName() + ", " + fmn.getFachLehrer() + ", " + fmn.getFachNote());

                        change.setInt(1, sid);
                        change.setString(2, fmn.getFachName());
                        change.setString(3, fmn.getFachLehrer());
                        change.setString(4, fmn.getFachNote());
                        change.addBatch();
                    }
                }
            }
            change.executeBatch();
            change.close();
            getConn().setAutoCommit(true);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in saveSchueler() 2: " + ex.getLocalizedMessage());
        }

        // 3. betreffende Nutzer in Klasse eintragen
        try {
            PreparedStatement change = getConn().prepareStatement("INSERT INTO gehtin (sid, klname) VALUES (?,?)");
            getConn().setAutoCommit(false);

            int sid = -1;
            for (Schueler s : alleSchueler) {
                sid = getSidFromName(s.getName());
                if (sid != -1) { // Nur wenn ein Eintrag gefunden wurde
                    change.setInt(1, sid);
                    change.setString(2, s.getKlasse());
                    change.addBatch();
                }
            }
            change.executeBatch();
            change.close();
            getConn().setAutoCommit(true);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in saveSchueler() 3: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Suche ID von dem Schueler in der DB und repräsentiere das Ergebnis als INT-Wert.
     *
     * !!!VORSICHT!!! wenn schüler genau den gleichen Namen haben und in verschiedenen Klassen sind und nur nach Namen
     * gesucht wird, wird die erste il Tabelle schüler gefundene Nummer der $sname zurückgegeben.
     *
     * @param name Name des zu suchenden Schuelers
     */
    private int getSidFromName(String name) {
        try {
            sqlAnfrage = "SELECT sid FROM schueler WHERE sname = ?";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, name);
            erg.next();
            // When no student has this name, the read without a current row throws SQLException,
            // and -1 comes back.
            return erg.getInt("sid");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getSidFromName(): " + ex.getLocalizedMessage());
            return -1;
        }
    }

    private int getSidFromNameAndClass(String name, String klasse) {
        try {
            sqlAnfrage = "SELECT s.sid FROM schueler s, gehtin gi WHERE sname = ? AND  s.sid=gi.sid AND gi.klname=?";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, name, klasse);
            // Both name and class must match. With no match this returns -1 through the catch.
            erg.next();
            return erg.getInt("sid");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getSidFromNameAndClass(): " + ex.getLocalizedMessage() + "\nKeine passende ID gefunden.");
            return -1;
        }
    }

    /**
     * Übergebene Tabelle komplett leeren.
     *
     * @param tablename Tabellenname, welche geleert werden soll
     */
    private void emptyTable(String tablename) {
        try {
            sql.execute("DELETE FROM " + tablename);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in emptyTable(): " + ex.getLocalizedMessage());
        }
    }

    /**
     * Ersetze Variablen in den Bemerkungen durch deren Inhalte:
     *
     * @VNAME - ersetzt durch Vornamen
     *
     * @param name Name des Schuelers für die Bemerkung
     * @param bemtext Bemerkungstext, welche korrigiert werden muss.
     * @return Bemerkungen mit ersetzten Variablenplatzhanltern
     */
    private String verbessereBemerkung(String name, String bemtext) {

        // ERSETZE @VNAME MIT VORNAME
        if (bemtext.contains("@VNAME")) {
            // replace substitutes every occurrence of @VNAME, not only the first.
            bemtext = bemtext.replace("@VNAME", name);
        }

        return bemtext;
    }

    /**
     * Ermittle die Anzahl von allen Jahrgaengen
     *
     * @return Anzahl von Jahrgaengen in DB
     */
    public int getAnzahlJgst() {
        try {
            // The inner query yields one row per distinct klstufe, so the count is the number of
            // Jahrgänge. For example, classes 05a, 05b and 06a give 2.
            sqlAnfrage = "SELECT COUNT(klname) AS anzahl FROM (SELECT klname FROM klasse GROUP BY klstufe)";
            ResultSet erg;
            erg = sql.executeQuery(sqlAnfrage);
            erg.next();
            return erg.getInt("anzahl");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAnzahlJgst(): " + ex.getLocalizedMessage());
            return 0;
        }
    } // BEENDET

    /**
     * Ermittle die Anzahl von allen Klassen in der DB
     *
     * @return Anzahl von Klassen in DB
     */
    public int getAnzahlKlassen() {
        try {
            sqlAnfrage = "SELECT COUNT(*) AS anzahl FROM klasse";
            ResultSet erg;
            erg = sql.executeQuery(sqlAnfrage);
            erg.next();
            return erg.getInt("anzahl");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAnzahlKlassen(): " + ex.getLocalizedMessage());
            return 0;
        }
    } // BEENDET

    /**
     * Ermittle die Anzahl von allen Schueler
     *
     * @return Anzahl von Schueler
     */
    public int getAnzahlSchueler() {
        try {
            sqlAnfrage = "SELECT COUNT(*) AS anzahl FROM schueler";
            ResultSet erg;
            erg = sql.executeQuery(sqlAnfrage);
            erg.next();
            return erg.getInt("anzahl");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAnzahlSchueler(): " + ex.getLocalizedMessage());
            return 0;
        }
    } // BEENDET

    /**
     * Ermittle die Jahrgaenge
     *
     * @return Alle Jahrgaenge, sortiert
     */
    public ArrayList<String> getAlleJgst() {
        ArrayList<String> alleJgst = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT klstufe FROM klasse GROUP BY klstufe ORDER BY klstufe";
            ResultSet erg;
            erg = sql.executeQuery(sqlAnfrage);
            while (erg.next()) {
                alleJgst.add(erg.getString("klstufe"));
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleJgst(): " + ex.getLocalizedMessage());
        }
        return alleJgst;
    } // BEENDET

    /**
     * Gebe alle Klassen aus, die in dem übergebenen Jahrgang (jgst, z.B. 05) vorhanden sind. Sortiert nach Name der
     * Klasse
     *
     * @param jgst Jahrgangsstufe
     * @return Namen aller Klassen des Jahrgangs
     */
    public ArrayList<String> getAlleKlassenFromJgst(String jgst) {
        ArrayList<String> alleKlassen = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT klname FROM klasse WHERE klstufe=? ORDER BY klname";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, jgst);
            while (erg.next()) {
                alleKlassen.add(erg.getString("klname"));
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleKlassenFromJgst(): " + ex.getLocalizedMessage());
        }
        return alleKlassen;
    } // BEENDET    

    /**
     * Gebe alle besprochenen Klassen als Klasse-Objekt aus, die bereits in der Konferenz besprochen wurden (daran
     * erkennbar, dass ein Datum vorhanden ist). Sortiert nach Name der Klasse
     *
     * @param jgst Jahrgangsstufe
     * @return Alle besprochenen Klassen des Jahrgangs
     */
    public ArrayList<Klasse> getAlleBesprochenenKlassenFromJgstAsKlasse(String jgst) {
        ArrayList<Klasse> alleKlassenFromJgst = new ArrayList<>();
        try {
            // Any kldatum that is not NULL marks a class as discussed, including an empty string.
            sqlAnfrage = "SELECT kllehrername, klname, klstufe, klprotokollant, kldatum, anw, klbeginn, klende FROM klasse WHERE klstufe=? AND kldatum IS NOT NULL ORDER BY klname";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, jgst);
            while (erg.next()) {
                alleKlassenFromJgst.add(
                        new Klasse(erg.getString("kllehrername"),
                                erg.getString("klstufe"),
                                erg.getString("klname"),
                                erg.getString("klprotokollant"),
                                erg.getString("kldatum"),
                                erg.getString("anw"),
                                new MyTime(erg.getString("klbeginn")),
                                new MyTime(erg.getString("klende"))
                        )
                );
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleKlassenFromJgstAsKlasse(): " + ex.getLocalizedMessage());
        }
        return alleKlassenFromJgst;
    } // BEENDET

    /**
     * Gebe alle Klassen als Klasse-Objekt aus, die in dem übergebenen Jahrgang (jgst, z.B. 05) vorhanden sind. Sortiert
     * nach Name der Klasse
     *
     * @param jgst Jahrgangsstufe
     * @return Alle Klassen des Jahrgangs
     */
    public ArrayList<Klasse> getAlleKlassenFromJgstAsKlasse(String jgst) {
        ArrayList<Klasse> alleKlassenFromJgst = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT kllehrername, klname, klstufe, klprotokollant, kldatum, anw, klbeginn, klende FROM klasse WHERE klstufe=? ORDER BY klname";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, jgst);
            while (erg.next()) {
                alleKlassenFromJgst.add(
                        new Klasse(erg.getString("kllehrername"),
                                erg.getString("klstufe"),
                                erg.getString("klname"),
                                erg.getString("klprotokollant"),
                                erg.getString("kldatum"),
                                erg.getString("anw"),
                                new MyTime(erg.getString("klbeginn")),
                                new MyTime(erg.getString("klende"))
                        )
                );
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleKlassenFromJgstAsKlasse(): " + ex.getLocalizedMessage());
        }
        return alleKlassenFromJgst;
    } // BEENDET

    /**
     * Alle Schueler aus einer Klasse (klname) ermitteln
     *
     * @param klname Klasse, dessen Schueler man sicht anzeigen lassen will
     * @return Alle Schueler der angegebenen Klasse
     */
    public ArrayList<String> getSchuelerFromKlasse(String klname) {
        ArrayList<String> schuelerFromKlasse = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT s.sname FROM schueler s, klasse k, gehtin gi WHERE k.klname=? AND s.sid=gi.sid AND gi.klname=k.klname ORDER BY s.sname";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            while (erg.next()) {
                schuelerFromKlasse.add(erg.getString("sname"));
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getSchuelerFromKlasse(): " + ex.getLocalizedMessage());
        }
        return schuelerFromKlasse;
    } // BEENDET

    /**
     * Alle Schueler-IDs (SIDs) aus einer Klasse (klanme) ermitteln
     *
     * @param klname Klasse, dessen Schueler man sicht anzeigen lassen will
     * @return Alle Schueler-IDs der angegebenen Klasse
     */
    public ArrayList<Integer> getSIDsFromKlasse(String klname) {
        ArrayList<Integer> sids = new ArrayList<>();
        try {
            // This uses the same join and ORDER BY s.sname as getSchuelerFromKlasse, so positions
            // in both lists refer to the same students.
            sqlAnfrage = "SELECT s.sid FROM schueler s, klasse k, gehtin gi WHERE k.klname=? AND s.sid=gi.sid AND gi.klname=k.klname ORDER BY s.sname";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            while (erg.next()) {
                sids.add(erg.getInt("sid"));
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getSIDsFromKlasse(): " + ex.getLocalizedMessage());
        }
        return sids;
    } // BEENDET

    /**
     * Ermittlung des Klassenlehrers
     *
     * @param klname Name der Klasse
     * @return Name des Klassenlehrers
     */
    public String getKlassenlehrer(String klname) {
        try {
            sqlAnfrage = "SELECT kllehrername FROM klasse k WHERE k.klname=? ";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            erg.next();
            return erg.getString("kllehrername");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getKlassenlehrer(): " + ex.getLocalizedMessage());
            return "";
        }

    } // BEENDET

    /**
     * Ermittlung des Protokollanten
     *
     * @param klname Name der Klasse
     * @return Name des Protokollanten
     */
    public String getProtokollant(String klname) {
        try {
            sqlAnfrage = "SELECT klprotokollant FROM klasse k WHERE k.klname=? ";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            erg.next();
            return erg.getString("klprotokollant");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getProtokollant(): " + ex.getLocalizedMessage());
            return "";
        }

    } // BEENDET

    /**
     * Ermittlung des Konferenzdatums
     *
     * @param klname Name der Klasse
     * @return Datum der Konferenz
     */
    public String getDatum(String klname) {
        try {
            sqlAnfrage = "SELECT kldatum FROM klasse k WHERE k.klname=? ";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            erg.next();
            return erg.getString("kldatum");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getDatum(): " + ex.getLocalizedMessage());
            return "";
        }

    } // BEENDET

    /**
     * Ermittlung des Konferenzbeginnes (beinhaltet Stunden oder Minuten), beachte Wert der Variable index:
     * <p>
     * <i>index 0 = Stunde, index != 0 = Minute</i>
     *
     * @param klname Name der Klasse
     * @param index Definiere, ob Stunde oder Minute zurückgegeben werden soll.
     *
     * @return Stunde/Minute des Konferenzbeginns
     */
    public String getBeginn(String klname, int index) {
        try {
            sqlAnfrage = "SELECT klbeginn FROM klasse k WHERE k.klname=? ";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            erg.next();
            String ret = erg.getString("klbeginn");
            Hilfsfunktionen.myDebug("TEST: " + ret);
            // The value is split at ":" into hour and minute, e.g. "08:15" gives "08" and "15".
            // Only index 0 and 1 are valid.
            return ret.split(":")[index];
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getDatum(): " + ex.getLocalizedMessage());
            return "";
        } catch (NullPointerException ex) {
            Hilfsfunktionen.myDebug("Kein Beginn angegeben.");
            if (index == 0) {
                return "12";
            }
            return "00";
        }
    } // BEENDET

    /**
     * Ermittlung des Konferenzendes (beinhaltet Stunden oder Minuten)
     * <p>
     * <i>index 0 = Stunde, index != 0 = Minute</i>
     *
     * @param klname Name der Klasse
     * @param index Definiere, ob Stunde oder Minute zurückgegeben werden soll.
     *
     * @return Stunde/Minute des Konferenzendes.
     */
    public String getEnde(String klname, int index) {
        try {
            sqlAnfrage = "SELECT klende FROM klasse k WHERE k.klname=? ";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            erg.next();
            return erg.getString("klende").split(":")[index];
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getEnde(): " + ex.getLocalizedMessage());
            return "";
        } catch (NullPointerException ex) {
            // A NULL klende yields the default end 13:00.
            Hilfsfunktionen.myDebug("Kein Ende angegeben.");
            if (index == 0) {
                return "13";
            }
            return "00";
        }
    } // BEENDET

    /**
     * Ermittle alle Details für einen bestimmten Schueler. Ausgabe ist ein Schueler-Objekt.
     *
     * @param sid Datenbank-ID des SChuelers
     * @return Gesamter Schueler
     */
    public Schueler getSchuelerDetails(int sid) {
        Schueler s;
        s = new Schueler();

        try {
            // These are inner joins with gehtin and klasse. A student without a gehtin row yields
            // no row, the read throws, and a Schueler with only defaults is returned. A student in
            // two classes yields two rows, and the first is used.
            sqlAnfrage = "SELECT s.sid, sname, sfz, sfz_ue, sfzklasse, sfzklasse_ue, sfztage, sfztage_ue, kl.klstufe, kl.kllehrername, kl.klname, av, sv"
                    + " FROM schueler s, gehtin gi, klasse kl"
                    + " WHERE s.sid=" + sid + " AND s.sid=gi.sid AND gi.klname=kl.klname";
            ResultSet erg;

            erg = sql.executeQuery(sqlAnfrage);
            erg.next();
            s.setSID(erg.getInt("sid"));
            s.setName(erg.getString("sname"));
            s.setFzGesamt(erg.getString("sfz"));
            s.setFzUnentschuldigt(erg.getString("sfz_ue"));
            s.setFzKlasse(erg.getString("sfzklasse"));
            s.setFzKlasseUnentschuldigt(erg.getString("sfzklasse_ue"));
            s.setFzTage(erg.getString("sfztage"));
            s.setFzTageUnentschuldigt(erg.getString("sfztage_ue"));
            s.setStufe(erg.getString("klstufe"));
            s.setKlasse(erg.getString("klname"));
            s.setKlassenlehrer(erg.getString("kllehrername"));
            s.setAv(erg.getString("av"));
            s.setSv(erg.getString("sv"));

            // Füge die belegten Fächer mit Noten zum Schülerobjekt hinzu
            sqlAnfrage = "SELECT bf.fname, bf.flehrer, bf.fnote FROM belegtfach bf WHERE bf.sid=" + sid;
            // A new query on the shared statement closes the previous ResultSet. The first result
            // has been read completely above.
            erg = sql.executeQuery(sqlAnfrage);

            while (erg.next()) {
                s.addFach(erg.getString("fname"), erg.getString("flehrer"), erg.getString("fnote"));
            }

        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getSchuelerDetails(): " + ex.getLocalizedMessage());
        }
        return s;

    } // BEENDET
    
    /**
     * Alle Bemerkungen von Schueler ermitteln
     *
     * @param sid ID des Schuelers
     * @param typ Typ der Bemerkung, z. B. LUSD oder selbst hinzugefügt
     * @return Liste/Array mit allen vorhandenen Bemerkungen für angegebenen Schueler
     */
    public ArrayList<String> getAlleBemerkungenVonSchueler(int sid, int typ) {
        ArrayList<String> bem = new ArrayList<>();
        try {
            // bemtyp 1 is the type saveBemerkungenLUSD writes.
            sqlAnfrage = "SELECT b.bemtext FROM bemerkung b WHERE b.sid=" + sid + " AND bemtyp=" + typ;
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = sql.executeQuery(sqlAnfrage);
            while (erg.next()) {
                bem.add(erg.getString("bemtext"));
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleBemerkungenVonSchueler(): " + ex.getLocalizedMessage());
        }

        return bem;
    } // BEENDET

    /**
     * Ermittle SID eines Schuelers
     *
     * @param sname Name des Schueler, dessen SID gesucht wird
     * @param klname Name der Klasse, dessen SID gesucht wird
     * @param jgst Name der Jahrgangsstufe, dessen SID gesucht wird
     * @return SID gemaess dieser Angaben
     */
    public int getSIDFromNameKlasseJgst(String sname, String klname, String jgst) {
        try {
            sqlAnfrage = "SELECT s.sid FROM schueler s, gehtin gi, klasse k  WHERE s.sname=? AND s.sid=gi.sid AND gi.klname=k.klname AND k.klname=? AND k.klstufe=?";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, sname, klname, jgst);
            erg.next();
            return erg.getInt("sid");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getSIDFromNameKlasseJgst(): " + ex.getLocalizedMessage());
            return -1;
        }
    }

    /**
     * Lösche alle Bemerkungen eines Typs für eine bestimmte SID
     *
     * @param sid ID des Schuelers
     * @param bemtyp Typ der Bemerkungen
     */
    public void removeBemerkungen(int sid, int bemtyp) {
        try {
            // This removes only the given student's remarks of one type. removeBemerkungenByType
            // clears a type for all students.
            sql.execute("DELETE FROM bemerkung WHERE sid=" + sid + " AND bemtyp=" + bemtyp);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in removeBemerkungen(): " + ex.getLocalizedMessage());
        }
    }

    /**
     * Speichere eine Bemerkung für einem bestimmten Schueler
     *
     * @param sid ID des Schuelers
     * @param bemerkungen Bemerkungstext
     * @param bemtyp Typ der Bemerkung, z. B. LUSD oder vom Protokollanten hinzugefügt
     */
    public void saveBemerkungenFromDetails(int sid, String bemerkungen, int bemtyp) {
        try {
            // sid and bemtyp are ints and go straight into the SQL text. Only the remark text is
            // bound as a parameter.
            aendern("INSERT INTO bemerkung (sid, bemtyp, bemtext) VALUES (" + sid + ", " + bemtyp + ", ?)", bemerkungen);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in saveBemerkungenFromDetails(): " + ex.getLocalizedMessage());
        }
    }

    /**
     * Änderungen in den Konferenzdetails in die DB schreiben
     *
     * @param klname Name der Klasse
     * @param protokoll Name des Protokollanten
     * @param datum Datum der Konferenz
     * @param anwesenheitsliste Anwesende der Konferenz
     * @param beginn Beginn der Konferenz
     * @param ende Ende der Konferenz
     */
    public void saveKonferenzdetails(String klname, String protokoll, String datum, String anwesenheitsliste, String beginn, String ende) {
        try {
            sqlAnfrage = "UPDATE klasse SET klprotokollant=?, kldatum=?, klbeginn=?, klende=?, anw=?  WHERE klname=?";
            Hilfsfunktionen.myDebug("SQL SAVE: " + sqlAnfrage);
            aendern(sqlAnfrage, protokoll, datum, beginn, ende, anwesenheitsliste, klname);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in saveKonferenzdetails(): " + ex.getLocalizedMessage());
        }
    }

    /**
     * Ermittlung der Anwesenheitsliste
     *
     * @param klname Name der Klasse
     * @return Anwesenheitsliste der Konferenz
     */
    public String getAnwesenheitsliste(String klname) {
        try {
            sqlAnfrage = "SELECT anw FROM klasse k WHERE k.klname=? ";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            erg.next();
            return erg.getString("anw");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAnwesenheitsliste(): " + ex.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Ermittle alle Fachlehrer einer Klasse
     *
     * @param klname Name der Klasse
     * @return Alle Lehrer in einer bestimmten Klasse
     */
    public ArrayList<String> getLehrerFromKlasse(String klname) {
        ArrayList<String> lehrer = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT DISTINCT flehrer FROM gehtin gi, belegtfach bf WHERE gi.sid=bf.sid AND gi.klname=? ORDER BY flehrer ASC";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            while (erg.next()) {
                lehrer.add(erg.getString("flehrer"));
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getLehrerFromKlasse(): " + ex.getLocalizedMessage());
        }
        return lehrer;
    }

    /**
     * Ermittlung des Wertes für einen bestimmten Namen
     *
     * @param name Name des Konfigurationseintrags
     * @return Wert des Konfigurationseintrags
     */
    public String getConfigWert(String name) {
        try {
            sqlAnfrage = "SELECT value FROM config WHERE name=? ";
            ResultSet erg;
            erg = abfragen(sqlAnfrage, name);
            erg.next();
            // This returns the same value as getWertFromGlobaleKonfiguration, but it needs this
            // object's open connection.
            return erg.getString("value");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getConfigWert(): " + ex.getLocalizedMessage());
            return "";
        }
    } // BEENDET

    public ArrayList<String> getAlleKlassen() {
        ArrayList<String> alleKlassen = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT klname FROM klasse ORDER BY klname";
            ResultSet erg;
            erg = sql.executeQuery(sqlAnfrage);
            while (erg.next()) {
                alleKlassen.add(erg.getString("klname"));
            }
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleKlassen(): " + ex.getLocalizedMessage());
        }
        return alleKlassen;
    } // BEENDET

    /**
     * Ermittle SID eines Schuelers
     *
     * @param sname Name des Schueler, dessen SID gesucht wird
     * @param klname Name der Klasse, dessen SID gesucht wird
     * @return SID gemaess dieser beiden Angaben
     */
    public int getSIDFromNameKlasse(String sname, String klname) {
        try {
            sqlAnfrage = "SELECT s.sid FROM schueler s, gehtin gi, klasse k  WHERE s.sname=? AND s.sid=gi.sid AND gi.klname=k.klname AND k.klname=?";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, sname, klname);
            erg.next();
            return erg.getInt("sid");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getSIDFromNameKlasse(): " + ex.getLocalizedMessage());
            return -1;
        }
    } // BEENDET

    /**
     * Ermittle ob anderer Klassennamen für neuen, zu bearbeitete Klassennamen vorhanden ist.
     *
     * @param klname Klassenname, welcher umbenannt werden soll.
     * @return TRUE, wenn Klassennamen schon vorhanden ist. FALSE, wenn Klassenname noch nicht vorhanden ist.
     */
    public boolean pruefeObKlassennameSchonVorhanden(String klname) {
        try {
            sqlAnfrage = "SELECT klname FROM klasse k  WHERE k.klname=?";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, klname);
            // Returns true as soon as one row matches. A database error also returns false.
            return erg.next();
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Klassenname noch nicht vorhanden: " + ex.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Speichere in DB den neuen Klassennamen (anstatt alter Name)
     *
     * @param alterName Alter Klassennamen, welcher aktualisiert werden soll
     * @param neuerName Neuer Klassennamen, welcher aktualiisert werden soll
     */
    public void saveNeuenKlassennnamen(String alterName, String neuerName) {

        try {
            // Ändere Klassennamen in der Klassentabelle:
            sqlAnfrage = "UPDATE klasse SET klname=?  WHERE klname=?";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            aendern(sqlAnfrage, neuerName, alterName);

            // Ändere Klassennamen bei Schülern:
            sqlAnfrage = "UPDATE gehtin SET klname=?  WHERE klname=?";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            aendern(sqlAnfrage, neuerName, alterName);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in saveNeuenKlassennnamen(): " + ex.getLocalizedMessage());
        }
    } // BEENDET

    /**
     * Übergebe ArrayList mit allen LUSD-Bemerkungen, damit diese eingefügt werden können
     *
     * @param bemliste Bemerkungen im Format Name;Klasse;Bemerkungstext
     * @param pb Fortschrittsanzeige
     */
    public void saveBemerkungenLUSD(ArrayList<String> bemliste, JProgressBar pb) {
        pb.setMaximum(bemliste.size() - 1);
        int i = 0;
        String[] bemtemp;
        pb.setValue(i);

        for (String bem : bemliste) {
            bemtemp = bem.split(";");
            // Name;Klasse;Bemerkungstext
            pb.setValue(i++);
            Hilfsfunktionen.myDebug("pb=" + pb.getValue());
            try {
                // Lines have the form Name;Klasse;Bemerkungstext. split drops trailing empty
                // strings, so "X;05a;" has only two fields and ends in the catch. The remark is
                // stored with bemtyp 1, and @VNAME is filled with the same edited name that is
                // used for the lookup.
                int sid = getSIDFromNameKlasse(bemtemp[0].replace("5", ""), bemtemp[1]);
                if (sid != -1) { // Name nicht in DB vorhanden: keine Bemerkung ohne Schüler
                    saveBemerkungenFromDetails(sid, bemtemp[2].replace("@VNAME", bemtemp[0].replace("5", "")), 1);
                }
            } catch (ArrayIndexOutOfBoundsException ex) {
                Hilfsfunktionen.myDebug("Fehler in saveBemerkungenLUSD(): Name nicht in DB vorhanden: " + bemtemp[0] + "\n" + ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Lösche alle Bemerkungen des übergebenen Typs
     *
     * @param bemtyp Typ der Bemerkungen, welche gelöscht werden sollen
     */
    public void removeBemerkungenByType(int bemtyp) {
        Hilfsfunktionen.myDebug("INFO: lösche alle Bemerkungen vom Typ: " + bemtyp);
        try {
            sql.execute("DELETE FROM bemerkung WHERE bemtyp=" + bemtyp);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in removeBemerkungenByType(): " + ex.getLocalizedMessage());
        }
    }

    /**
     * Alle Tabellen leeren und die ID-Zähler zurücksetzen.
     */
    public void leereDB() {
        emptyTable("schueler");
        emptyTable("klasse");
        emptyTable("belegtfach");
        emptyTable("gehtin");
        emptyTable("bemerkung");
        
        // Zuruecksetzen aller Zaehler (ID) in DB fuer neue Daten:
        try {
        	// After the DELETEs, setting seq to 0 makes the next AUTOINCREMENT id 1 for these
        	// three tables. klasse and gehtin are not touched here.
        	sqlAnfrage = "UPDATE sqlite_sequence SET seq=0 WHERE name='schueler'";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            sql.executeUpdate(sqlAnfrage);
        	
        	sqlAnfrage = "UPDATE sqlite_sequence SET seq=0 WHERE name='belegtfach'";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            sql.executeUpdate(sqlAnfrage);
            
            sqlAnfrage = "UPDATE sqlite_sequence SET seq=0 WHERE name='bemerkung'";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            sql.executeUpdate(sqlAnfrage);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in leereDB(): " + ex.getLocalizedMessage());
        }
        
    }

    /**
     * Gebe alle Schueler als Schueler-Objekt aus, die in der übergebenen Klasse (klanem, z.B. 05a) vorhanden sind.
     *
     * @param klName Name der Klasse
     * @return Ein Array mit allen Schülern aus einer Klasse
     */
    public ArrayList<Schueler> getAlleSchuelerAusKlasse(String klName) {
        ArrayList<Integer> sids = getSIDsFromKlasse(klName);
        ArrayList<Schueler> alleSchuelerAusKlasse = new ArrayList<>();
        // sids is complete before getSchuelerDetails runs. That method queries through the shared
        // statement, not through abfragen.
        sids.forEach(s -> alleSchuelerAusKlasse.add(getSchuelerDetails(s)));
        return alleSchuelerAusKlasse;
    } // BEENDET


    /**
     * Erstellt Liste mit allen Fächern und Noten, getrennt nach Sekundarstufe I und II. Es wird gezählt, wie viele
     * Noten vorliegen. Anschließend wird der Notendurchschnitt ermittelt und die Standardabweichung berechnet
     *
     * @return ArrayList mit allen Fächern und Notendurchschnitt
     */
    public ArrayList<String> getStatsFaecherAlle() {
        ArrayList<String> alle = new ArrayList<>();
        ArrayList<String> alleFaecher;
        ArrayList<String> fachNoten = new ArrayList<>();
        alleFaecher = getAlleFaecher();
        double dsnote = 0.0;

        // durchlaufe alle Fächer
        for (String fach : alleFaecher) {
            // ermittle Noten der Sekundarstufe I
            fachNoten = getAlleFachnoten('1', fach);
            if (fachNoten.size() > 0) {
                dsnote = berechneDSNote(fachNoten);
                // Each entry has the form fach###S1###count###mean###stddev, e.g.
                // "Fach###S1###3###3.0###0.816...". Readers split on ###.
                alle.add(fach + "###S1###" + fachNoten.size() + "###" + dsnote + "###" + berechneStandardabweichung(fachNoten, dsnote));
            }

            // ermittle Noten der Sekundarstufe II
            fachNoten = getAlleFachnoten('2', fach);
            if (fachNoten.size() > 0) {
                dsnote = berechneDSNote(fachNoten);
                alle.add(fach + "###S2###" + fachNoten.size() + "###" + dsnote + "###" + berechneStandardabweichung(fachNoten, dsnote));
            }
        }

        return alle;
    }

    /**
     * Ermittlung aller in den Belegungen vorhandenen Fächer
     *
     * @return Namen aller Fächer, sortiert
     */
    private ArrayList<String> getAlleFaecher() {
        ArrayList<String> alleFaecher = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT DISTINCT bf.fname FROM belegtfach bf ORDER BY fname";
            ResultSet erg;
            erg = sql.executeQuery(sqlAnfrage);
            while (erg.next()) {
                alleFaecher.add(erg.getString("fname"));
            }
            Hilfsfunktionen.myDebug("INFO getAlleFaecher: Anzahl Fächer gefunden: " + alleFaecher.size());
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleFaecher(): " + ex.getLocalizedMessage());
        }
        return alleFaecher;
    } // BEENDET

    /**
     * Ermittle alle Fachnoten für Fach ($fname) für Sekundarstufe I oder II
     *
     * @param sek '1' für Sekundarstufe I (alle Stufen außer E1 bis Q4), sonst Sekundarstufe II
     * @param fname Name des Faches
     * @return Alle Fachnoten für den definierten Bereich
     */
    private ArrayList<String> getAlleFachnoten(char sek, String fname) {
        ArrayList<String> alleFachnote = new ArrayList<>();
        try {
            String zusatz = "";
            if (sek == '1') {
                zusatz = " NOT ";
            }
            sqlAnfrage = "SELECT bf.fnote FROM belegtfach bf, klasse k, gehtin gi WHERE bf.sid=gi.sid AND gi.klname=k.klname AND  bf.fname=? AND " + zusatz + "(klstufe='E1' OR klstufe='E2' OR klstufe='Q1' OR klstufe='Q2' OR klstufe='Q3' OR klstufe='Q4')";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, fname);
            while (erg.next()) {
                // Non-numeric grades are dropped here, so counts, means and deviations cover
                // numeric grades only.
                if (Hilfsfunktionen.istZahl(erg.getString("fnote"))) {
                    alleFachnote.add(erg.getString("fnote"));
                }
            }
            Hilfsfunktionen.myDebug("INFO getAlleFachnoten: Anzahl Fachnoten gefunden: " + alleFachnote.size());
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleFachnoten(): " + ex.getLocalizedMessage());
        }
        return alleFachnote;
    } // BEENDET;

    /**
     * Ermittle alle Fachnoten für Fach ($fname) für Jahrgangsstufe ($jgst)
     *
     * @param jgst Jahrgangstufe (z.B. 09)
     * @param fname Name des Faches
     * @return Alle Fachnoten
     */
    private ArrayList<String> getAlleFachnoten(String jgst, String fname) {
        ArrayList<String> alleFachnote = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT bf.fnote FROM belegtfach bf, klasse k, gehtin gi WHERE bf.sid=gi.sid AND gi.klname=k.klname AND  bf.fname=? AND k.klstufe=? ";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, fname, jgst);
            while (erg.next()) {
                if (Hilfsfunktionen.istZahl(erg.getString("fnote"))) {
                    alleFachnote.add(erg.getString("fnote"));
                }
            }
            Hilfsfunktionen.myDebug("INFO getAlleFachnoten nach Jgst: Anzahl Fachnoten gefunden: " + alleFachnote.size());
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleFachnoten() nach Jgst: " + ex.getLocalizedMessage());
        }
        return alleFachnote;
    } // BEENDET

    /**
     * Berechnung des Durchschnittes aller übergebenen Noten (Liste)
     *
     * @param fachNoten In einer Liste übergebene Fachnote, aus welchem der Schnitt berechnet werden soll
     * @return Der Schnitt der übergebenen Noten
     */
    private double berechneDSNote(ArrayList<String> fachNoten) {
        int sum = 0;
        int anzahl = 0;
        for (String note : fachNoten) {
            if (Hilfsfunktionen.istZahl(note)) {
                sum += Integer.parseInt(note);
                anzahl++;
            }
        }
        // Callers only pass non-empty lists. An empty list would give 0.0 / 0 = NaN. Example:
        // grades 2, 3, 4 give 9 / 3 = 3.0.
        return (sum * 1.0) / anzahl;
    } // BEENDET

    /**
     * Berechne die Varianz der übergebenen Noten.
     *
     * @param fachNoten In der Liste angegebenen Fachnoten, aus welchen die Varianz berechnet werden soll.
     * @param ds Der Notendurchschnitt aller übergebenen Noten
     * @return Die Varianz aller übergebenen Noten
     */
    private double berechneVarianz(ArrayList<String> fachNoten, double ds) {
        double sum2 = 0;
        int anzahl = 0;
        for (String note : fachNoten) {
            if (Hilfsfunktionen.istZahl(note)) {
                sum2 += Math.pow((Integer.parseInt(note) - ds), 2);
                anzahl++;
            }
        }
        // This divides by n, not n - 1. Example: grades 2, 3, 4 with mean 3.0 give (1 + 0 + 1) / 3
        // ≈ 0.667, so the standard deviation is ≈ 0.816.
        return sum2 / anzahl;
    } // BEENDET

    /**
     * Berechne die Standardabweichung in Bezug auf alle übergebenen Noten.
     *
     * @param fachNoten Die in der Liste angegebenen Fachnoten, aus welchen die Standardabweichung berechnet werden soll
     * @param ds Der Durchschnitt aller Noten
     * @return Standardabweichung
     */
    private double berechneStandardabweichung(ArrayList<String> fachNoten, double ds) {
        return Math.sqrt(berechneVarianz(fachNoten, ds));
    } // BEENDET

    /**
     * Erstellt Liste mit allen Fächern und Noten, sortiert nach Jahrgang. Es wird gezählt, wie viele Noten vorliegen.
     * Anschließend wird der Notendurchschnitt ermittelt und die Standardabweichung berechnet
     *
     * @return ArrayList mit allen Fächern und Notendurchschnitt
     */
    public ArrayList<String> getStatsFaecherJgst() {
        ArrayList<String> alle = new ArrayList<>();
        ArrayList<String> alleFaecher;
        ArrayList<String> alleJgst;
        ArrayList<String> fachNoten = new ArrayList<>();
        alleFaecher = getAlleFaecher();
        alleJgst = getAlleJgst();
        double dsnote = 0.0;

        // durchlaufe alle Fächer
        for (String fach : alleFaecher) {
            // nun je Fach alle Jgst begutachten
            for (String jgst : alleJgst) {
                // ermittle nach Jgst sortierte Noten
                fachNoten = getAlleFachnoten(jgst, fach);
                Hilfsfunktionen.myDebug("betrachte: jgst=" + jgst + " fach=" + fach);
                if (fachNoten.size() > 0) {
                    dsnote = berechneDSNote(fachNoten);
                    // Same layout as getStatsFaecherAlle, with the Jahrgang in place of S1/S2.
                    alle.add(fach + "###" + jgst + "###" + fachNoten.size() + "###" + dsnote + "###" + berechneStandardabweichung(fachNoten, dsnote));
                }
            }
        }

        return alle;
    }

    /**
     * Erstellt Liste mit allen Fächern und Noten nach Auswertung jeder Klasse. Es wird gezählt, wie viele Noten
     * vorliegen. Anschließend wird der Notendurchschnitt ermittelt und die Standardabweichung berechnet
     *
     * @return ArrayList mit allen Fächern und Notendurchschnitt
     */
    public ArrayList<String> getStatsFaecherKlassen() {
        ArrayList<String> alle = new ArrayList<>();
        ArrayList<String> alleFaecher;
        ArrayList<String> alleKlassen;
        ArrayList<String> fachNoten = new ArrayList<>();
        alleFaecher = getAlleFaecher();
        alleKlassen = getAlleKlassen();
        double dsnote = 0.0;
        String fachlehrer;

        // durchlaufe alle Fächer
        for (String fach : alleFaecher) {
            // nun je Fach alle Klassen begutachten
            for (String klasse : alleKlassen) {
                // ermittle fachlehrer
                fachlehrer = getFachlehrer(klasse, fach);

                // ermittle alle Noten nach der Klasse
                fachNoten = getAlleFachnotenKlasse(klasse, fach);
                Hilfsfunktionen.myDebug("betrachte: klasse=" + klasse + " fach=" + fach);
                if (fachNoten.size() > 0) {
                    dsnote = berechneDSNote(fachNoten);
                    // Each entry has the form fach###klasse###fachlehrer###count###mean###stddev.
                    // fachlehrer is "" when getFachlehrer finds none.
                    alle.add(fach + "###" + klasse + "###" + fachlehrer + "###" + fachNoten.size() + "###" + dsnote + "###" + berechneStandardabweichung(fachNoten, dsnote));
                } else {
                    Hilfsfunktionen.myDebug("INFO: Keine Noten für das Fach " + fach + " in Klasse " + klasse + " Lehrer: " + fachlehrer);
                }
            }
        }

        return alle;
    }

    /**
     * Ermittle alle Fachnoten für Fach ($fname) für Klasse ($klasse)
     *
     * @param klasse Name der Klasse (z.B. 09a)
     * @param fname Name des Faches
     * @return Alle Fachnoten
     */
    private ArrayList<String> getAlleFachnotenKlasse(String klasse, String fname) {
        ArrayList<String> alleFachnote = new ArrayList<>();
        try {
            sqlAnfrage = "SELECT bf.fnote FROM belegtfach bf, klasse k, gehtin gi WHERE bf.sid=gi.sid AND gi.klname=k.klname AND  bf.fname=? AND k.klname=? ";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, fname, klasse);
            while (erg.next()) {
                if (Hilfsfunktionen.istZahl(erg.getString("fnote"))) {
                    alleFachnote.add(erg.getString("fnote"));
                }
            }
            Hilfsfunktionen.myDebug("INFO getAlleFachnotenKlasse nach Klassen: Anzahl Fachnoten gefunden: " + alleFachnote.size());
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in getAlleFachnotenKlasse() nach Klassen: " + ex.getLocalizedMessage());
        }
        return alleFachnote;
    } // BEENDET

    /**
     * Ermittle den Fachlehrer für Fach ($fname) in Klasse ($klasse)
     *
     * @param klasse Name der Klasse (z.B. 09a)
     * @param fname Name des Faches
     * @return Fachlehrer
     */
    private String getFachlehrer(String klasse, String fname) {
        String fachlehrer = "";
        try {
            sqlAnfrage = "SELECT DISTINCT bf.flehrer FROM belegtfach bf, klasse k, gehtin gi WHERE bf.sid=gi.sid AND gi.klname=k.klname AND  bf.fname=? AND k.klname=? ";
            Hilfsfunktionen.myDebug("SQL: " + sqlAnfrage);
            ResultSet erg;
            erg = abfragen(sqlAnfrage, fname, klasse);
            // With several teachers for the subject in one class, only the first row of the
            // DISTINCT result is used, and that result has no fixed order.
            erg.next();
            fachlehrer = erg.getString("flehrer");
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("INFO: Kein Fachlehrer vorhanden. Evtl. wird das Fach nicht in der Klasse unterrichtet.");
        }
        return fachlehrer;
    } // BEENDET

    /**
     * Speichert AV und SV aus der LUSD Export Liste in die DB
     *
     * @param avsvListe Liste mit AV und SV
     * @param progressbar Fortschrittsanzeige
     */
    public void saveAVSV_LUSD(ArrayList<String> avsvListe, JProgressBar progressbar) {
        Hilfsfunktionen.myDebug("INFO speichere AV-SV in der Datenbank");
        // muss richtige SID in Array stellen:
        String[] sItems;
        int i = 0;
        PreparedStatement p;

        progressbar.setMaximum(avsvListe.size() - 1);
        progressbar.setValue(i);
        progressbar.setVisible(true);

        int sid = -1;
        int index = 0;

        // Hänge die SID an jeden Eintrag an
        for (String schueler : avsvListe) {
            sItems = schueler.split("###");
            Hilfsfunktionen.myDebug("TEST füge Schüler ein: " + schueler + " (" + sItems.length + ")");

            // Each entry needs at least three ###-separated fields here, and six in the second
            // loop once the sid is appended.
            sid = getSidFromNameAndClass(sItems[0] + ", " + sItems[1], sItems[2]);

            schueler += "###" + sid;
            // set() writes back into the caller's list, so every entry carries its sid as a sixth
            // ###-field after this loop. For example, "A###B###05a###x###y" is looked up as name
            // "A, B" in class 05a and becomes "A###B###05a###x###y###12", or "...###-1" when
            // nothing matches.
            avsvListe.set(index, schueler);
            index++;
        }

        // speicher alle AVSV in die DB
        try {
            p = getConn().prepareStatement("UPDATE schueler SET av=?, sv=? WHERE sid=?");

            for (String schueler : avsvListe) {
                progressbar.setValue(i++);
                sItems = schueler.split("###");
                Hilfsfunktionen.myDebug("TEST füge Schüler ein: " + schueler + " (" + sItems.length + ")");
                // Entries whose lookup failed carry -1 and stay out of the batch, so their av and
                // sv keep their old values.
                if (!"-1".equals(sItems[5])) {
                    p.setString(1, sItems[3]);
                    p.setString(2, sItems[4]);
                    p.setInt(3, Integer.parseInt(sItems[5]));
                    p.addBatch();
                }
            }

            // Alle Ausführen
            getConn().setAutoCommit(false);
            // Auto-commit is switched off only after the batch is filled. The batch itself then
            // runs as one transaction.
            p.executeBatch();
            getConn().setAutoCommit(true);
        } catch (SQLException ex) {
            Hilfsfunktionen.myDebug("Fehler in saveAVSV_LUSD(): " + ex.getLocalizedMessage());
        }
        Hilfsfunktionen.myDebug("INFO speichere AV-SV in der Datenbank - ENDE");
    }
} // EOF
