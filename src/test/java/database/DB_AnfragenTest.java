/*
 * Runs the DB_Anfragen data layer against a real database file. All tests share one instance. The
 * file is deleted once before the class, so the constructor creates it fresh, and leereDB empties
 * it before each test. Most tests call importiere, which saves two classes and three students, and
 * then check what comes back. The checks cover sorting, distinct values, default values, parsing
 * of times and records, statistics, and the restart of ids after emptying.
 */
package database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import config.PConfig;
import datatypes.Klasse;
import datatypes.Schueler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The data layer as the program uses it, in the scratch program directory (target/testwd).
 */
class DB_AnfragenTest {

    private static DB_Anfragen db;

    @BeforeAll
    static void neueDatenbank() {
        File datei = new File(PConfig.getSQLITE_DB_DIR() + PConfig.DB_FILENAME);
        // Removes any earlier file, so the constructor below has to create the database and its
        // default settings, which the first test checks.
        datei.delete();
        db = new DB_Anfragen();
    }

    @BeforeEach
    void leeren() {
        // Emptying before each test makes the results independent of test order, and ids start
        // again from 1.
        db.leereDB();
    }

    /** Saves two classes with their students as GUI_LUSD_Daten_laden does. */
    private static void importiere() {
        ArrayList<Klasse> klassen = new ArrayList<>(List.of(
                new Klasse("Kr", "05", "05a", "", "", "", null, null),
                new Klasse("Mü", "Q1", "Q1b", "", "", "", null, null)));
        ArrayList<Schueler> schueler = new ArrayList<>();
        schueler.add(schueler("Berg, Anna", "05a", "2", "3", "4", "2", "1", "0", new String[][]{{"D", "Kr", "2"}, {"M", "Lo", "5"}}));
        schueler.add(schueler("Adler, Tom", "05a", "0", "0", "0", "0", "0", "0", new String[][]{{"D", "Kr", "4"}, {"M", "Lo", "3"}}));
        // The grade "04" is kept as text but counts as 4 in the statistics test.
        schueler.add(schueler("Cem, Ali", "Q1b", "6", "6", "0", "0", "2", "2", new String[][]{{"D", "Sa", "12"}, {"M", "Lo", "04"}}));
        db.saveKlassen(klassen, new JProgressBar());
        db.saveSchueler(schueler, new JProgressBar());
    }

    private static Schueler schueler(String name, String klasse, String fz, String fzUe, String fzKl, String fzKlUe,
            String tage, String tageUe, String[][] faecher) {
        Schueler s = new Schueler(name, "", "");
        s.setKlasse(klasse);
        s.setFzGesamt(fz);
        s.setFzUnentschuldigt(fzUe);
        s.setFzKlasse(fzKl);
        s.setFzKlasseUnentschuldigt(fzKlUe);
        s.setFzTage(tage);
        s.setFzTageUnentschuldigt(tageUe);
        for (String[] f : faecher) {
            s.addFach(f[0], f[1], f[2]);
        }
        return s;
    }

    @Test
    void ersterStartLegtDatenbankMitVoreinstellungenAn() {
        assertTrue(new File(PConfig.getSQLITE_DB_DIR() + PConfig.DB_FILENAME).exists());
        assertEquals("2", db.getWertFromGlobaleKonfiguration("dbversion"));
        assertEquals("light", db.getWertFromGlobaleKonfiguration_LAF("theme"));
        assertEquals("auto", db.getWertFromGlobaleKonfiguration_LAF("uiscale"));
        assertFalse(db.insertFehlendeDaten());
        assertTrue(db.updateWertToGlobaleKonfiguration_LAF("theme", "dark"));
        assertEquals("dark", db.getWertFromGlobaleKonfiguration_LAF("theme"));
        db.updateWertToGlobaleKonfiguration_LAF("theme", "light");
    }

    @Test
    void importierteDatenKommenNachStufeKlasseUndSchuelerZurueck() {
        importiere();
        assertEquals(List.of("05", "Q1"), db.getAlleJgst());
        assertEquals(List.of("05a"), db.getAlleKlassenFromJgst("05"));
        // Names come back in alphabetical order: Adler before Berg, although Berg was added first.
        assertEquals(List.of("Adler, Tom", "Berg, Anna"), db.getSchuelerFromKlasse("05a"));
        assertEquals("Kr", db.getKlassenlehrer("05a"));
        assertEquals(2, db.getAnzahlJgst());
        assertEquals(2, db.getAnzahlKlassen());
        assertEquals(3, db.getAnzahlSchueler());
        // Both students have Kr and Lo, yet each teacher is listed only once.
        assertEquals(List.of("Kr", "Lo"), db.getLehrerFromKlasse("05a"));

        Schueler s = db.getSchuelerDetails(db.getSIDFromNameKlasseJgst("Berg, Anna", "05a", "05"));
        assertEquals("Berg, Anna", s.getName());
        assertEquals("05a", s.getKlasse());
        assertEquals("05", s.getStufe());
        assertEquals("Kr", s.getKlassenlehrer());
        assertEquals(List.of("2", "3", "4", "2", "1", "0"), List.of(s.getFzGesamt(), s.getFzUnentschuldigt(),
                s.getFzKlasse(), s.getFzKlasseUnentschuldigt(), s.getFzTage(), s.getFzTageUnentschuldigt()));
        // Without an AV/SV import the value reads "-".
        assertEquals("-", s.getAv());
        assertEquals(2, s.getFaecher().size());
        assertEquals("M", s.getFaecher().get(1).getFachName());
        assertEquals("Lo", s.getFaecher().get(1).getFachLehrer());
        assertEquals("5", s.getFaecher().get(1).getFachNote());
    }

    @Test
    void konferenzdetailsKommenZurueck() {
        importiere();
        // With no saved details, index 0 gives the hour of the default begin (12) and end (13).
        assertEquals("12", db.getBeginn("05a", 0));
        assertEquals("13", db.getEnde("05a", 0));
        // A class counts as discussed only after its conference details have been saved.
        assertTrue(db.getAlleBesprochenenKlassenFromJgstAsKlasse("05").isEmpty());

        // "8:05" is split at the colon: index 0 gives "8" and index 1 gives "05". Read back as a
        // Klasse, the time becomes two-digit with " Uhr", as "08:05 Uhr".
        db.saveKonferenzdetails("05a", "Frau Kr", "01.02.2027", "Kr, Lo (e)", "8:05", "9:30");
        assertEquals("Frau Kr", db.getProtokollant("05a"));
        assertEquals("01.02.2027", db.getDatum("05a"));
        assertEquals("Kr, Lo (e)", db.getAnwesenheitsliste("05a"));
        assertEquals("8", db.getBeginn("05a", 0));
        assertEquals("05", db.getBeginn("05a", 1));
        assertEquals("9", db.getEnde("05a", 0));
        assertEquals("30", db.getEnde("05a", 1));
        ArrayList<Klasse> besprochen = db.getAlleBesprochenenKlassenFromJgstAsKlasse("05");
        assertEquals(1, besprochen.size());
        assertEquals("Frau Kr", besprochen.get(0).getKlProtokollant());
        assertEquals("08:05 Uhr", besprochen.get(0).getBeginn().getMyTime());
        assertEquals("09:30 Uhr", besprochen.get(0).getEnde().getMyTime());
    }

    @Test
    void bemerkungenWerdenJeTypGespeichertUndEntfernt() {
        importiere();
        int sid = db.getSIDFromNameKlasse("Berg, Anna", "05a");
        // The apostrophes must survive storing and reading.
        db.saveBemerkungenFromDetails(sid, "eigene 'Bemerkung'", 2);
        db.saveBemerkungenFromDetails(sid, "automatisch", 0);
        db.saveBemerkungenLUSD(new ArrayList<>(List.of("Berg, Anna;05a;@VNAME hat gut mitgearbeitet.", "Niemand;05a;x")),
                new JProgressBar());
        assertEquals(List.of("eigene 'Bemerkung'"), db.getAlleBemerkungenVonSchueler(sid, 2));
        assertEquals(List.of("automatisch"), db.getAlleBemerkungenVonSchueler(sid, 0));
        assertEquals(List.of("Berg, Anna hat gut mitgearbeitet."), db.getAlleBemerkungenVonSchueler(sid, 1));

        // Removes only type 2 for this student; type 0 stays. removeBemerkungenByType then removes
        // a whole type.
        db.removeBemerkungen(sid, 2);
        assertTrue(db.getAlleBemerkungenVonSchueler(sid, 2).isEmpty());
        assertEquals(1, db.getAlleBemerkungenVonSchueler(sid, 0).size());
        db.removeBemerkungenByType(1);
        assertTrue(db.getAlleBemerkungenVonSchueler(sid, 1).isEmpty());
    }

    @Test
    void avSvWerdenNachNameUndKlasseGespeichert() {
        importiere();
        // Each record is surname###first name###class###AV###SV. It is matched on name and class,
        // so the Q1b record finds no Berg there and leaves the 05a values as they are.
        ArrayList<String> liste = new ArrayList<>(List.of("Berg###Anna###05a###B###A", "Berg###Anna###Q1b###C###C"));
        db.saveAVSV_LUSD(liste, new JProgressBar());
        Schueler s = db.getSchuelerDetails(db.getSIDFromNameKlasse("Berg, Anna", "05a"));
        assertEquals("B", s.getAv());
        assertEquals("A", s.getSv());
        assertEquals("-", db.getSchuelerDetails(db.getSIDFromNameKlasse("Adler, Tom", "05a")).getAv());
    }

    @Test
    void klasseUmbenennenUndDoppelteNamenErkennen() {
        importiere();
        assertTrue(db.pruefeObKlassennameSchonVorhanden("Q1b"));
        assertFalse(db.pruefeObKlassennameSchonVorhanden("05x"));
        // Renaming moves both students to 05x, so the old name then returns an empty list.
        db.saveNeuenKlassennnamen("05a", "05x");
        assertEquals(List.of("05x", "Q1b"), db.getAlleKlassen());
        assertEquals(2, db.getAlleSchuelerAusKlasse("05x").size());
        assertTrue(db.getSchuelerFromKlasse("05a").isEmpty());
    }

    @Test
    void statistikenGebenAnzahlSchnittUndStandardabweichung() {
        importiere();
        // D in S1: 2 and 4; M in S1: 5 and 3; S2 (Q1): D 12, M 04.
        assertEquals(List.of("D###S1###2###3.0###1.0", "D###S2###1###12.0###0.0", "M###S1###2###4.0###1.0",
                "M###S2###1###4.0###0.0"), db.getStatsFaecherAlle());
        // M in 05 has grades 5 and 3: mean 4.0, and deviations of ±1 give 1.0. That is the
        // population value; a sample deviation would be about 1.41.
        assertTrue(db.getStatsFaecherJgst().contains("M###05###2###4.0###1.0"));
        assertTrue(db.getStatsFaecherKlassen().contains("D###Q1b###Sa###1###12.0###0.0"));
        // Two classes with two subjects each give four rows, each with its subject teacher.
        assertEquals(4, db.getStatsFaecherKlassen().size());
    }

    @Test
    void leereDBLeertAllesUndStartetDieIdsNeu() {
        importiere();
        db.saveBemerkungenFromDetails(1, "x", 2);
        db.leereDB();
        assertEquals(0, db.getAnzahlSchueler());
        assertEquals(0, db.getAnzahlKlassen());
        assertTrue(db.getStatsFaecherAlle().isEmpty());
        assertTrue(db.getAlleBemerkungenVonSchueler(1, 2).isEmpty());
        importiere();
        // After emptying and importing again, Berg, the first student saved, gets id 1 again.
        assertEquals(1, db.getSIDFromNameKlasse("Berg, Anna", "05a"));
    }
}
