/*
 * Opens the program's SQLite connection. When the database file does not exist yet, it also
 * creates the folder and runs the bundled schema script against the new database. db_open must
 * succeed before getConn returns anything but null. The schema script schema.sql is read as a
 * class resource in this class's package.
 */
package database;

import config.PConfig;

import helper.Hilfsfunktionen;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Verbindung zur SQLite-Datenbank datenbank/kolito3.db im Programmverzeichnis. Fehlt die Datei,
 * legt db_open das Verzeichnis und die Datenbank nach schema.sql an.
 */
public class DB_Verbinder {

    /**
     * Stays null until db_open succeeds, and is set back to null when it fails, so callers can use
     * null to tell that no connection is open.
     */
    private Connection conn = null;

    /**
     * Öffnet die Datenbank.
     *
     * @return true, wenn die Verbindung steht
     */
    public boolean db_open() {
        File datei = new File(PConfig.getSQLITE_DB_DIR() + PConfig.DB_FILENAME);
        // Existence must be checked before connecting, because the SQLite driver creates an empty
        // file on connect; a check made afterwards would always find the file and skip the schema.
        boolean neu = !datei.exists();
        try {
            if (neu) {
                Hilfsfunktionen.myDebug("INFO: lege neue Datenbank an: " + datei.getPath());
                // The parent folder must exist before the driver can create the database file in
                // it.
                datei.getParentFile().mkdirs();
            }
            conn = DriverManager.getConnection("jdbc:sqlite:" + datei.getPath());
            if (neu) {
                erzeugeSchema();
            }
            return true;
        } catch (SQLException | IOException ex) {
            Hilfsfunktionen.myDebug("Fehler in db_open(): " + ex.getLocalizedMessage());
            // A failure in the schema step also lands here, so db_open returns false even though
            // the connection had opened.
            conn = null;
            return false;
        }
    }

    private void erzeugeSchema() throws SQLException, IOException {
        String schema;
        try (InputStream in = DB_Verbinder.class.getResourceAsStream("schema.sql")) {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Statement st = conn.createStatement()) {
            // Comment lines starting with "--" are removed first; the (?m) flag makes ^ and $
            // match at each line. The text is then split on every semicolon, so the script must
            // not contain semicolons inside a statement. Example: "-- t\nCREATE TABLE a(x);\n"
            // gives "\nCREATE TABLE a(x)" and "\n", and the blank second piece is skipped.
            for (String anweisung : schema.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!anweisung.isBlank()) {
                    st.execute(anweisung);
                }
            }
        }
    }

    public Connection getConn() {
        return conn;
    }
}
