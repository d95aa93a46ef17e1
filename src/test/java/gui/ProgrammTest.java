/*
 * Drives the whole program through its main window in one running instance, with the tests run
 * strictly by their Order numbers because each builds on the state the one before left behind. The
 * first test starts the program on an older, locked database and answers its start dialogs. The
 * import tests then fill the database from CSV files, and the middle tests browse, edit, configure
 * and open the extra windows. Test 15 quits with saving, and the last one starts the program again
 * to empty the database. The static fields starter and db carry the running window and its
 * database from test to test.
 */
package gui;

import static gui.Oberflaeche.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.formdev.flatlaf.FlatDarkLaf;

import config.PConfig;

import database.DB_Anfragen;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The jobs of the main window, one after the other as a conference uses them, in one running
 * program under Xvfb.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProgrammTest {

    /**
     * Main window of the running program, set by the first test and again by the last; the tests
     * between rely on it, so none of them can run alone or out of order.
     */
    private static GUI_Starter starter;
    /**
     * Read from the main window's own field db rather than opened here, so the assertions see
     * exactly the connection the window writes through.
     */
    private static DB_Anfragen db;

    /**
     * Runs once before the first test, so the whole ordered run shares one program directory and
     * the state each test leaves in it.
     */
    @BeforeAll
    static void programmverzeichnis() throws Exception {
        neuesProgrammverzeichnis();
    }

    /**
     * Clicks a menu item of the main window, found by its field name.
     */
    private static void menue(String feldname) {
        klicke(feld(starter, feldname));
    }

    /**
     * Opens the file chooser through the import window's button, waits for a window that contains
     * a JFileChooser, and approves a file from the test resources on the event thread. The path
     * climbs one level from the program directory into test-classes/lusd, so it depends on the
     * program directory lying beside that folder.
     */
    private static void waehleDatei(javax.swing.JFrame fenster, String datei) {
        klicke(fenster, "Importdatei wählen");
        Window w = warteAufFenster(x -> finde(x, JFileChooser.class, f -> true) != null);
        imEdt(() -> {
            JFileChooser fc = finde(w, JFileChooser.class, f -> true);
            fc.setSelectedFile(new File(PConfig.getVerzeichnis() + "../test-classes/lusd/" + datei));
            fc.approveSelection();
        });
    }

    /** Opens an import window as the menu does after its warning, and imports the file. */
    private static void importiere(javax.swing.JFrame fenster, String datei, String erwartet) {
        imEdt(() -> fenster.setVisible(true));
        waehleDatei(fenster, datei);
        javax.swing.JEditorPane ausgabe = feld(fenster, "importoutput");
        javax.swing.JButton speichern = feld(fenster, "save");
        // Saving is clicked only once the output shows the expected text and the save button is
        // enabled, which happens only for a file that was read without refusal.
        warte(() -> ausgabe.getText().contains(erwartet) && speichern.isEnabled());
        klicke(fenster, "Daten sind korrekt, speichern!");
        // The save closes the import window for good and shows the main window again; the test
        // waits for both before going on.
        warte(() -> !fenster.isDisplayable() && starter.isShowing());
        // An empty task on the event thread, so that the work queued there by the save is handled
        // before the caller checks the database.
        imEdt(() -> { });
    }

    /**
     * Selects an entry in a combo box of the main window on the event thread, which fires its
     * listeners as a user's choice would.
     */
    private static void waehle(String feldname, String eintrag) {
        JComboBox<?> cb = feld(starter, feldname);
        imEdt(() -> cb.setSelectedItem(eintrag));
    }

    /**
     * Returns the student page now in the content panel; the cast throws ClassCastException when
     * another page, such as the status page, is shown, so callers use it only while a student is
     * loaded.
     */
    private static FRAME_SItem panel() {
        JPanel content = feld(starter, "contentPanel");
        return (FRAME_SItem) content.getComponent(0);
    }

    /** A click on a label; one that opens a modal window is clicked later, as klicke does. */
    private static void klickeLabel(String feldname, boolean spaeter) {
        JLabel l = feld(starter, feldname);
        // Calls the label's last registered mouse listener directly with a one-click event instead
        // of posting a real click, so only that listener runs.
        Runnable klick = () -> l.getMouseListeners()[l.getMouseListeners().length - 1].mouseClicked(
                new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        // A modal dialog blocks the code that opens it until it closes; queueing the click with
        // invokeLater lets the test go on and answer the dialog.
        if (spaeter) {
            javax.swing.SwingUtilities.invokeLater(klick);
        } else {
            imEdt(klick);
        }
    }

    /**
     * A click on a label that opens no modal window, finished on the event thread before
     * returning.
     */
    private static void klickeLabel(String feldname) {
        klickeLabel(feldname, false);
    }

    /**
     * Prepares an older database layout and a troubled start before launching: the theme set to
     * dark, the columns av and sv dropped, dbversion set back to 1, a lock file left behind and an
     * empty update.zip. The assertions then show that the start brought the database to version 2
     * with both columns back, applied the dark theme, locked the program again and opened on the
     * status page.
     */
    @Test
    @Order(1)
    void startMitSperreAlterDatenbankThemaUndUpdatedatei() throws Exception {
        DB_Anfragen alt = new DB_Anfragen();
        alt.updateWertToGlobaleKonfiguration_LAF("theme", "dark");
        try (Statement st = alt.getConn().createStatement()) {
            st.execute("ALTER TABLE schueler DROP COLUMN av");
            st.execute("ALTER TABLE schueler DROP COLUMN sv");
            st.execute("UPDATE config SET value='1' WHERE name='dbversion'");
        }
        // The program opens its own connection to the database file, so this one is closed first.
        alt.getConn().close();
        Files.writeString(Path.of(PConfig.getVerzeichnis(), ".LOCK"), "");
        Files.writeString(Path.of(PConfig.getVerzeichnis(), "update.zip"), "");
        // Without config/noautoupdates the start checks for updates; nothing answers here.
        Path keineUpdates = Path.of(PConfig.getConfigPath(), "noautoupdates");
        Files.delete(keineUpdates);
        System.setProperty("myupdater.url", "http://127.0.0.1:9/");

        // main runs on its own thread because the start shows modal dialogs that would block the
        // test; antworte then answers them in the order they come up.
        new Thread(() -> GUI_Starter.main(new String[0])).start();
        antworte("läuft KoLiTo 3 bereits", "Es läuft nicht, starten.");
        antworte("update.zip", "nein");
        antworte("noch keine Schüler", "OK");
        antworte("Die Internetverbindung konnte nicht überprüft werden", "Nein");
        // Put back at once, so that the restart in the last test skips the update check.
        Files.writeString(keineUpdates, "");
        starter = (GUI_Starter) warteAufFenster(w -> w instanceof GUI_Starter);
        db = feld(starter, "db");
        // Removed once the window is up, so the later restart finds no update file to ask about.
        Files.delete(Path.of(PConfig.getVerzeichnis(), "update.zip"));

        assertInstanceOf(FlatDarkLaf.class, UIManager.getLookAndFeel());
        assertEquals("2", db.getWertFromGlobaleKonfiguration("dbversion"));
        try (Statement st = db.getConn().createStatement()) {
            st.execute("SELECT av, sv FROM schueler");
        }
        assertTrue(Hilfsfunktionen.isLocked());
        // Without a valid licence the imports stay disabled.
        assertFalse(((JMenuItem) feld(starter, "datenEinlesen")).isEnabled());
        assertInstanceOf(GUI_Statusseite.class, ((JPanel) feld(starter, "contentPanel")).getComponent(0));
    }

    /**
     * The level file is only read and shown, never saved; then a file lacking the Note column is
     * refused. Only notenliste.csv is saved, and the checks below run against it.
     */
    @Test
    @Order(2)
    void notenlisteImportieren() {
        GUI_LUSD_Daten_laden fenster = new GUI_LUSD_Daten_laden(starter, db);
        javax.swing.JButton speichern = feld(fenster, "save");
        imEdt(() -> fenster.setVisible(true));
        // A class named by its level alone ("5") before one found by its letter; a blank hour cell;
        // a row without Kurs.
        waehleDatei(fenster, "notenliste_stufe.csv");
        warte(() -> ((javax.swing.JEditorPane) feld(fenster, "importoutput")).getText().contains("Gross, Jan (05B)\nHahn, Kim (")
                && speichern.isEnabled());
        // A file without the column "Note" is refused as a whole.
        waehleDatei(fenster, "ohne_note.csv");
        antworte("Die Datei konnte nicht eingelesen werden", "OK");
        // The refused file turns the save button off again, although the file before it had turned
        // it on.
        assertFalse(speichern.isEnabled());

        importiere(fenster, "notenliste.csv", "Liste aller gefundenen Schüler/innen:");
        assertEquals(List.of("05A", "06B", "Q1"), db.getAlleKlassen());
        assertEquals(List.of("Adler, Tom", "Berg, Anna"), db.getSchuelerFromKlasse("05A"));
        var anna = db.getSchuelerDetails(db.getSIDFromNameKlasse("Berg, Anna", "05A"));
        // The record split over two lines (E, SM, 3) is joined and read; hours are summed.
        assertEquals("D=2 M=5 E=3", anna.getFaecher().stream().map(f -> f.getFachName() + "=" + f.getFachNote())
                .reduce((a, b) -> a + " " + b).get());
        assertEquals("SM", anna.getFaecher().get(2).getFachLehrer());
        assertEquals("7", anna.getFzGesamt());
        assertEquals("4", anna.getFzUnentschuldigt());
        assertEquals("3", anna.getFzTage());
        assertEquals(List.of("Döring, Eva"), db.getSchuelerFromKlasse("Q1"));
    }

    /**
     * Runs on the students saved by test 2; the second argument 1 reads the imported remarks,
     * while test 8 reads the remarks typed on the page with 2.
     */
    @Test
    @Order(3)
    void bemerkungslisteImportieren() {
        // The last row holds nothing but its number and is passed over.
        importiere(new GUI_LUSD_Daten_laden_bem(starter, db), "bemerkungen.csv", "Cem, Ali");
        assertEquals(List.of("Berg, Anna arbeitet gut mit."),
                db.getAlleBemerkungenVonSchueler(db.getSIDFromNameKlasse("Berg, Anna", "05A"), 1));
        // The remark whose text stands on the next line is joined and read.
        assertEquals(List.of("Die Versetzung ist gefährdet."),
                db.getAlleBemerkungenVonSchueler(db.getSIDFromNameKlasse("Cem, Ali", "06B"), 1));
        // A student with no row in the file gets no remark at all.
        assertTrue(db.getAlleBemerkungenVonSchueler(db.getSIDFromNameKlasse("Adler, Tom", "05A"), 1).isEmpty());
    }

    /**
     * Adds the AV and SV grades to the students test 2 saved; the expected output text names the
     * count of students read.
     */
    @Test
    @Order(4)
    void avSvImportieren() {
        // The last line's fields from Note_SV on are empty; it is read as it is.
        importiere(new GUI_LUSD_Daten_laden_avsv(starter, db), "avsv.csv", "3 Schülerinnen und Schüler");
        var tom = db.getSchuelerDetails(db.getSIDFromNameKlasse("Adler, Tom", "05A"));
        assertEquals("C", tom.getAv());
        assertEquals("-", tom.getSv());
        var eva = db.getSchuelerDetails(db.getSIDFromNameKlasse("Döring, Eva", "Q1"));
        assertEquals("A", eva.getAv());
        assertEquals("-", eva.getSv());
    }

    /**
     * Browses the imported students through the Stufe, class and student boxes and the next and
     * previous labels, and checks what the student page shows. It also checks that choosing a
     * class again, even the same one or after the window is shown anew, loads its students again.
     */
    @Test
    @Order(5)
    void stufeKlasseUndSchuelerDurchblaettern() {
        JPanel status = (JPanel) ((JPanel) feld(starter, "contentPanel")).getComponent(0);
        assertTrue(finde(status, JLabel.class, l -> l.getText().equals("3")) != null);
        waehle("jgstCB", "05");
        waehle("klassenCB", "05A");
        JComboBox<?> schueler = feld(starter, "schuelerCB");
        assertEquals("Adler, Tom", schueler.getSelectedItem());
        assertEquals("KR", ((JLabel) feld(starter, "klassenlehrer")).getText());
        klickeLabel("goNext");
        assertEquals("Berg, Anna", schueler.getSelectedItem());
        FRAME_SItem p = panel();
        // Anna's grades 2, 5 and 3 sum to 10, and 10 / 3 = 3.33…, shown with one decimal as 3.3.
        assertEquals("3.3", ((JLabel) feld(p, "schnitt")).getText());
        assertEquals("8", ((JLabel) feld(p, "fzGesamt")).getText());
        assertEquals("4", ((JLabel) feld(p, "fzUE")).getText());
        assertEquals("B", ((JLabel) feld(p, "knAV")).getText());
        assertEquals("Berg, Anna arbeitet gut mit.", ((JTextArea) feld(p, "sBemerkungenLUSD")).getText());
        // The grade 5 and its subject are red, the others black.
        JPanel noten = (JPanel) ((JPanel) feld(p, "sNoten")).getComponent(0);
        assertEquals(Color.RED, noten.getComponent(1).getForeground());
        assertEquals(Color.RED, noten.getComponent(4).getForeground());
        assertEquals(Color.BLACK, noten.getComponent(3).getForeground());
        klickeLabel("goPrev");
        assertEquals("Adler, Tom", schueler.getSelectedItem());

        // Back to a Stufe and the class shown before loads its students again.
        waehle("jgstCB", "06");
        waehle("jgstCB", "05");
        waehle("klassenCB", "05A");
        assertEquals("Adler, Tom", schueler.getSelectedItem());
        assertInstanceOf(FRAME_SItem.class, ((JPanel) feld(starter, "contentPanel")).getComponent(0));

        // The placeholder, then the same class again: the class loads again.
        waehle("klassenCB", "---");
        assertEquals("---", schueler.getSelectedItem());
        waehle("klassenCB", "05A");
        assertEquals("Adler, Tom", schueler.getSelectedItem());

        // Shown again, the window starts from "---"; the Stufe and class used before load again.
        imEdt(() -> {
            starter.setVisible(false);
            starter.setVisible(true);
        });
        waehle("jgstCB", "05");
        waehle("klassenCB", "05A");
        assertEquals("Adler, Tom", schueler.getSelectedItem());
    }

    /**
     * The header fields (recorder, date, start and end) live in the window and are written under
     * the current class when the student or the Stufe changes. The showSaved label is enabled
     * while there are unsaved changes and disabled again after the save.
     */
    @Test
    @Order(6)
    void kopfdatenWerdenBeimSchuelerwechselGespeichert() {
        JTextField datum = feld(starter, "datum");
        // The date field is filled in advance in the form dd.mm.yyyy.
        assertTrue(datum.getText().matches("\\d\\d\\.\\d\\d\\.\\d{4}"));
        imEdt(() -> ((JTextField) feld(starter, "protokollant")).setText("Frau Kr"));
        JComboBox<?> beginnH = feld(starter, "beginnH");
        imEdt(() -> beginnH.setSelectedItem(9));
        // Choosing 9 as the start hour also sets the end hour to 9.
        assertEquals(9, ((JComboBox<?>) feld(starter, "endeH")).getSelectedItem());
        imEdt(() -> ((JComboBox<?>) feld(starter, "endeM")).setSelectedItem(45));
        assertTrue(((JLabel) feld(starter, "showSaved")).isEnabled());
        klickeLabel("goNext");
        assertEquals("Frau Kr", db.getProtokollant("05A"));
        assertEquals(datum.getText(), db.getDatum("05A"));
        // Index 0 of getBeginn is the hour and index 1 of getEnde the minute, so these are the 9
        // and 45 chosen above.
        assertEquals("9", db.getBeginn("05A", 0));
        assertEquals("45", db.getEnde("05A", 1));
        assertFalse(((JLabel) feld(starter, "showSaved")).isEnabled());

        // A click on "Beginn" takes the time now and copies it to the end.
        klickeLabel("beginn");
        assertEquals(beginnH.getSelectedItem(), ((JComboBox<?>) feld(starter, "endeH")).getSelectedItem());

        // A change of Stufe saves the header under the class shown before.
        imEdt(() -> ((JTextField) feld(starter, "protokollant")).setText("Herr Lo"));
        waehle("jgstCB", "06");
        assertEquals("Herr Lo", db.getProtokollant("05A"));
        waehle("jgstCB", "05");
        waehle("klassenCB", "05A");
        assertEquals("Herr Lo", ((JTextField) feld(starter, "protokollant")).getText());
        // Ends on Anna (goNext from Adler), whose page test 8 works on.
        klickeLabel("goNext");
    }

    /**
     * Appends the chosen teachers, each marked (e), to the text already typed, separated by
     * commas: 'Herr X' with the first two listed teachers KR and LO gives 'Herr X, KR (e), LO
     * (e)'.
     */
    @Test
    @Order(7)
    void lehrkraefteInDieAnwesenheitsliste() {
        imEdt(() -> ((JTextField) feld(starter, "anwesenheitsliste")).setText("Herr X"));
        klicke(feld(starter, "addLehrerToList2"));
        Window w = warteAufText("Lehrkräfte der Klasse");
        JList<?> liste = finde((GUI_ChooseLehrer4List) w, JList.class, l -> true);
        imEdt(() -> liste.setSelectedIndices(new int[]{0, 1}));
        klicke((GUI_ChooseLehrer4List) w, "fehlt entschuldigt");
        klicke((javax.swing.AbstractButton) feld(w, "addLehrer"));
        warte(() -> !w.isShowing());
        assertEquals("Herr X, KR (e), LO (e)", ((JTextField) feld(starter, "anwesenheitsliste")).getText());
    }

    /**
     * The quick-remark button PKV writes its text into the typed remarks; moving to another
     * student saves them for Anna under 2, and coming back loads them again.
     */
    @Test
    @Order(8)
    void eigeneBemerkungenUndSchnellbemerkungen() {
        FRAME_SItem p = panel();
        klicke(p, "PKV");
        JTextArea bem = feld(p, "sBemerkungen");
        warte(() -> bem.getText().equals("Per Konferenzbeschluss versetzt."));
        imEdt(() -> bem.append(" Gut."));
        int sid = db.getSIDFromNameKlasse("Berg, Anna", "05A");
        // Leaving Anna is what saves the typed remark, so the database is read only after this
        // click.
        klickeLabel("goPrev");
        assertEquals(List.of("Per Konferenzbeschluss versetzt. Gut."), db.getAlleBemerkungenVonSchueler(sid, 2));
        klickeLabel("goNext");
        assertEquals("Per Konferenzbeschluss versetzt. Gut.", ((JTextArea) feld(panel(), "sBemerkungen")).getText());

        // Remarks typed before the class placeholder is chosen are saved.
        imEdt(() -> ((JTextArea) feld(panel(), "sBemerkungen")).append(" Fleißig."));
        waehle("klassenCB", "---");
        assertEquals(List.of("Per Konferenzbeschluss versetzt. Gut. Fleißig."), db.getAlleBemerkungenVonSchueler(sid, 2));
        waehle("klassenCB", "05A");
        // Ends on Anna again, since test 9 checks the automatic remark on her page first.
        klickeLabel("goNext");
    }

    /**
     * Turns on automatic remarks, with the grade rule and thresholds of 4 unexcused hours and 9
     * days, sets the first quick remark to LOB and the theme to light. It then checks the three
     * places these land: Bemerkungen.csv, the config value aefehlstunden and the theme in the
     * database.
     */
    @Test
    @Order(9)
    void konfigurationMitAutomatischenBemerkungen() throws Exception {
        menue("datenKonfiguration");
        Window k = warteAufFenster(w -> w instanceof GUI_Konfiguration);
        // The dialog fills its fields when it is shown; the changes come after that.
        warte(() -> !((JTextField) feld(k, "sBemKurz1")).getText().isEmpty());
        imEdt(() -> {
            ((javax.swing.JRadioButton) feld(k, "configBemEin")).doClick();
            ((javax.swing.JCheckBox) feld(k, "configBemMangelhaft")).setSelected(true);
            ((javax.swing.JCheckBox) feld(k, "configBemFehl")).setSelected(true);
            ((JTextField) feld(k, "configBemFehlStunden")).setText("4");
            ((JTextField) feld(k, "configBemFehlTage")).setText("9");
            ((JTextField) feld(k, "sBemKurz1")).setText("LOB");
            ((JTextField) feld(k, "sBem1")).setText("Sehr gut.");
            ((JComboBox<?>) feld(k, "configThemeCB_themename")).setSelectedItem("light");
        });
        klicke(k, "speichern");
        // Saving shows a message about restarting, answered with OK; the dialog is closed after
        // that.
        antworte("neu starten", "OK");
        assertFalse(k.isShowing());
        // Quick remarks are stored one per line as short text, #, full text.
        assertEquals("LOB#Sehr gut.", Files.readAllLines(Path.of(PConfig.getConfigPath(), "Bemerkungen.csv")).get(0));
        assertEquals("4", Hilfsfunktionen.getConfigWert("aefehlstunden"));
        assertEquals("light", db.getWertFromGlobaleKonfiguration_LAF("theme"));

        // Anna: grade 5 in M and 4 unexcused hours reach both thresholds; Tom reaches none.
        JTextArea auto = feld(panel(), "sBemerkungenAUTO");
        assertEquals("Berg, Anna hat in diesem Schulhalbjahr sehr häufig unentschuldigt gefehlt. Die Note im Fach M beträgt 5.",
                auto.getText());
        klickeLabel("goPrev");
        assertEquals("", ((JTextArea) feld(panel(), "sBemerkungenAUTO")).getText());

        // A settings file without the hour threshold: the student still loads with grades and average.
        Hilfsfunktionen.saveConfig(new String[][]{{"autoerstellung", "ja"}, {"aefehl", "ja"}, {"aefehltage", "9"}});
        klickeLabel("goNext");
        assertEquals("3.3", ((JLabel) feld(panel(), "schnitt")).getText());
    }

    /**
     * Renaming 06B to a name already in use (05A) is refused with a message; renaming it to 06X
     * then moves Cem, Ali along with the class.
     */
    @Test
    @Order(10)
    void klassennamenBearbeiten() {
        menue("datenKlassenname");
        Window k = warteAufFenster(w -> w instanceof GUI_KlassennamenEdit);
        imEdt(() -> {
            finde(k, JComboBox.class, c -> true).setSelectedItem("06B");
            finde(k, JTextField.class, t -> true).setText("05A");
        });
        klicke(k, "umbenennen");
        antworte("bereits", "OK");
        imEdt(() -> finde(k, JTextField.class, t -> true).setText("06X"));
        klicke(k, "umbenennen");
        // Polls the database until the new name appears instead of checking right after the click.
        warte(() -> db.getAlleKlassen().contains("06X"));
        assertEquals(List.of("05A", "06X", "Q1"), db.getAlleKlassen());
        assertEquals(List.of("Cem, Ali"), db.getSchuelerFromKlasse("06X"));
        klicke(k, "schließen");
    }

    /**
     * Reads the first row of the statistics window's table, built from the grades imported
     * earlier: D, S1, 3 and 2.0.
     */
    @Test
    @Order(11)
    void statistikfenster() {
        menue("menueExtrasStatistiken");
        Window s = warteAufFenster(w -> w instanceof GUI_m_Statistiken);
        JTable tabelle = finde(s, JTable.class, t -> true);
        assertEquals("D", tabelle.getValueAt(0, 0));
        assertEquals("S1", tabelle.getValueAt(0, 1));
        assertEquals("3", tabelle.getValueAt(0, 2).toString());
        assertEquals("2.0", tabelle.getValueAt(0, 3).toString());
        imEdt(s::dispose);
    }

    /**
     * Opens each help entry in turn: the import help that lists the column names, the system info
     * with the running Java version and no licence file, the about box, and the question about the
     * online handbook, answered no.
     */
    @Test
    @Order(12)
    void hilfeFenster() {
        menue("menuHilfeLUSD");
        Window h = warteAufText("SLR_Name");
        assertTrue(finde(h, java.awt.Component.class, c -> text(c).contains("Note_AV")) != null);
        imEdt(h::dispose);
        menue("menuSysteminfo");
        Window s = warteAufFenster(w -> w instanceof GUI_SystemCheck);
        assertTrue(finde(s, java.awt.Component.class, c -> text(c).contains(System.getProperty("java.version"))) != null);
        assertTrue(finde(s, java.awt.Component.class, c -> text(c).contains("keine Lizenzdatei")) != null);
        imEdt(s::dispose);
        menue("menuUeber");
        antworte("Das Konferenzlisten Tool", "OK");
        menue("menueHilfeHandbook");
        antworte("Online-Handbuch", "Nein");
    }

    /**
     * The update check reads its version list from a one-shot HTTP/1.0 server on a free loopback
     * port and reports that the program is up to date; the try block closes the socket once the
     * answer is given.
     */
    @Test
    @Order(13)
    void aufAktualisierungenPruefen() throws Exception {
        // The update address points at this machine: a one-request server with the version list.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (java.net.Socket s = server.accept()) {
                    var ein = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
                    // Reads request lines up to the blank line that ends the headers before
                    // answering.
                    while (!ein.readLine().isEmpty()) {
                    }
                    // Content-Length 16 is the body's byte count: 15 characters of kolito3=3.2.0-0
                    // plus the newline.
                    s.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 16\r\n\r\nkolito3=3.2.0-0\n".getBytes());
                } catch (java.io.IOException ex) {
                }
            }).start();
            // Points the updater at the port the system picked, replacing the unreachable address
            // set in test 1.
            System.setProperty("myupdater.url", "http://127.0.0.1:" + server.getLocalPort() + "/");
            menue("menuCheck4Updates");
            antworte("auf dem neuesten Stand", "OK");
        }
    }

    /**
     * The click is queued because it opens a modal message; with debug on, an error log window
     * opens and shows the myDebug line. Debug is switched off again afterwards.
     */
    @Test
    @Order(14)
    void debugmodusPerKlickAufDieCopyrightzeile() {
        klickeLabel("copyright", true);
        antworte("Debug-Modus wurde eingeschaltet", "OK");
        assertTrue(PConfig.getDebug());
        Hilfsfunktionen.myDebug("INFO Test");
        Window log = warteAufFenster(w -> w instanceof GUI_Errorlog);
        assertTrue(finde(log, JTextArea.class, t -> t.getText().contains("INFO Test")) != null);
        PConfig.setDebug(false);
        imEdt(log::dispose);
    }

    /**
     * A new recorder typed without changing student leaves unsaved data, so quitting asks first.
     * Answering 'speichern' writes the data, removes the lock and makes one backup of kolito3.db;
     * beendetMit then holds the exit status 0.
     */
    @Test
    @Order(15)
    void beendenMitSpeichernSicherungUndSperre() {
        waehle("jgstCB", "05");
        waehle("klassenCB", "05A");
        imEdt(() -> ((JTextField) feld(starter, "protokollant")).setText("Frau Mü"));
        menue("datenBeenden");
        antworte("ungespeicherte Daten", "speichern");
        warte(() -> beendetMit != null);
        assertEquals(0, beendetMit);
        assertEquals("Frau Mü", db.getProtokollant("05A"));
        assertFalse(Hilfsfunktionen.isLocked());
        // Exactly one backup, since the program has quit only once in this run.
        assertEquals(1, new File(PConfig.getSQLITE_DB_DIR()).list((d, n) -> n.startsWith("kolito3.db_backup_")).length);
    }

    /**
     * Starts the program a second time in the same JVM and deletes all data, after which the Stufe
     * box holds a single entry.
     */
    @Test
    @Order(16)
    void datenbankLeeren() throws Exception {
        // The ended program's connection goes with it.
        db.getConn().close();
        new Thread(() -> GUI_Starter.main(new String[0])).start();
        // No start dialog comes this time: quitting removed the lock, and the update check stays
        // off.
        starter = (GUI_Starter) warteAufFenster(w -> w instanceof GUI_Starter && w.isShowing());
        db = feld(starter, "db");
        menue("datenLoeschen");
        antworte("Alle Daten werden gelöscht", "löschen");
        antworte("Die Dateien wurden gelöscht.", "OK");
        assertEquals(0, db.getAnzahlSchueler());
        assertEquals(0, db.getAnzahlKlassen());
        assertEquals(1, ((JComboBox<?>) feld(starter, "jgstCB")).getItemCount());
    }
}
