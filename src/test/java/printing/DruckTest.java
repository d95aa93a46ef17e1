package printing;

import static gui.Oberflaeche.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import database.DB_Anfragen;

import datatypes.Klasse;
import datatypes.Schueler;

import gui.GUI_Starter;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The three print jobs from the Druck menu, printed to the default printer (cups-pdf, see
 * .ci/drucker) and read back from the PDF it writes into ~/PDF.
 */
class DruckTest {

    private static final File PDF_ORDNER = new File(System.getProperty("user.home"), "PDF");
    private static GUI_Starter starter;

    @BeforeAll
    static void programmMitBesprochenerKlasse() throws Exception {
        neuesProgrammverzeichnis();
        DB_Anfragen db = new DB_Anfragen();
        db.saveKlassen(new ArrayList<>(List.of(new Klasse("KR", "05", "05A", "", "", "", null, null),
                new Klasse("LO", "07", "07A", "", "", "", null, null))), new JProgressBar());
        ArrayList<Schueler> schueler = new ArrayList<>();
        // Enough students for more than one page.
        for (int i = 10; i < 50; i++) {
            Schueler s = new Schueler("Name" + i + ", Vorname", "KR", "05");
            s.setKlasse("05A");
            s.setFzGesamt("" + i);
            s.addFach("D", "KR", "" + (i % 6 + 1));
            s.addFach("M", "LO", "2");
            if (i == 10) {
                // The last column: no teacher, no grade yet.
                s.addFach("KU", "", "");
            }
            schueler.add(s);
        }
        // 07A is not discussed; its student has more subjects than one table of the overview holds.
        Schueler viele = new Schueler("Viele, Fächer", "LO", "07");
        viele.setKlasse("07A");
        for (int f = 1; f <= 20; f++) {
            viele.addFach("F" + f, "LO", f < 20 ? "1" : "");
        }
        schueler.add(viele);
        db.saveSchueler(schueler, new JProgressBar());
        db.saveAVSV_LUSD(new ArrayList<>(List.of("Name10###Vorname###05A###A###B")), new JProgressBar());
        db.saveBemerkungenFromDetails(1, "@VName war krank.", 2);
        db.saveKonferenzdetails("05A", "Frau Kr", "01.02.2027", "KR, LO (e)", "8:05", "9:30");
        db.getConn().close();
        new Thread(() -> GUI_Starter.main(new String[0])).start();
        starter = (GUI_Starter) warteAufFenster(w -> w instanceof GUI_Starter);
    }

    /** Prints from the print window and returns the text of the PDF that holds the expected text. */
    private static String drucke(Window fenster, String knopf, String erwartet) throws Exception {
        return drucke(() -> klicke(fenster, knopf), erwartet);
    }

    private static String drucke(Runnable start, String erwartet) throws Exception {
        long vorher = System.currentTimeMillis();
        start.run();
        Window dialog = warteAufFenster(w -> w.getClass().getName().equals("sun.print.ServiceDialog"));
        klicke(dialog, "Drucken");
        AtomicReference<String> text = new AtomicReference<>("");
        warte(() -> {
            File[] pdfs = PDF_ORDNER.listFiles((d, n) -> n.endsWith(".pdf"));
            for (File pdf : pdfs == null ? new File[0] : pdfs) {
                if (pdf.lastModified() >= vorher - 1000) {
                    String t = pdfText(pdf);
                    if (t.contains(erwartet)) {
                        text.set(t);
                        return true;
                    }
                }
            }
            return false;
        });
        return text.get();
    }

    private static String pdfText(File pdf) {
        try {
            Process p = new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), "-").start();
            return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException ex) {
            return "";
        }
    }

    private static Window oeffne(String menuepunkt, Class<?> typ) {
        klicke((javax.swing.AbstractButton) feld(starter, menuepunkt));
        return warteAufFenster(typ::isInstance);
    }

    private static void waehleStufe(Window fenster, String stufe) {
        JComboBox<?> jgst = feld(fenster, "jgstCB");
        // The window fills the list when it is shown.
        warte(() -> jgst.getItemCount() > 1);
        imEdt(() -> jgst.setSelectedItem(stufe));
    }

    @Test
    void protokolleDrucken() throws Exception {
        Window fenster = oeffne("druckenProtokolle", GUI_Drucken_Protokolle.class);
        // A Jahrgangsstufe without a discussed class has nothing to print.
        waehleStufe(fenster, "07");
        imEdt(() -> ((JCheckBox) feld(fenster, "checkBoxAlleKlassen")).setSelected(true));
        klicke(fenster, "Protokolle drucken");
        warte(() -> ((JLabel) feld(fenster, "statusMeldungen")).getText().startsWith("Bitte wählen"));
        waehleStufe(fenster, "05");
        imEdt(() -> ((JCheckBox) feld(fenster, "checkBoxAlleKlassen")).setSelected(true));
        String text = drucke(fenster, "Protokolle drucken", "Protokoll der Notenkonferenz vom 01.02.2027");
        assertTrue(text.contains("Klasse: 05A, Klassenlehrer/in: KR"));
        assertTrue(text.contains("Beginn: 08:05 Uhr Ende: 09:30 Uhr"));
        assertTrue(text.contains("Anwesenheitsliste: KR, LO (e)"));
        assertTrue(text.contains("Name10, Vorname war krank."));
        // Page cutting: every student once, over more than one page.
        for (int i = 10; i < 50; i++) {
            assertEquals(1, text.split("(?m)^Name" + i + ", Vorname \\(").length - 1, "Name" + i);
        }
        assertTrue(text.contains("\f"));
        assertTrue(text.contains("Protokoll (Frau Kr)"));
        // KU has no grade and no teacher: the rows keep its empty cell, so M's grade stays under M.
        Matcher m = Pattern.compile("Name10, Vorname \\(.*\n(D\\s+)M\\s+KU\\s*\n(5\\s+)2\\s*\n").matcher(text);
        assertTrue(m.find(), text);
        assertTrue(Math.abs(m.group(1).length() - m.group(2).length()) <= 1, m.group());
        imEdt(fenster::dispose);
    }

    @Test
    void notenuebersichtDrucken() throws Exception {
        Window fenster = oeffne("druckenUebersicht", GUI_Drucken_UebersichtNoten.class);
        waehleStufe(fenster, "05");
        imEdt(() -> ((javax.swing.JRadioButton[]) feld(fenster, "checkBoxKlassen"))[0].setSelected(true));
        imEdt(() -> ((JCheckBox) feld(fenster, "fehlzeitenDrucken")).setSelected(true));
        imEdt(() -> ((JCheckBox) feld(fenster, "kopfnotenDrucken")).setSelected(true));
        String text = drucke(fenster, "Protokolle drucken", "Klasse: 05A");
        for (int i = 10; i < 50; i++) {
            assertTrue(text.contains("Name" + i + ", Vorname"), "Name" + i);
        }
        assertTrue(text.contains("KR"));
        // AV and SV fill the two Kopfnoten columns before the grades D and M; KU is blank.
        assertTrue(text.matches("(?s).*Name10, Vorname[^\n]*\\sA\\s+B\\s+5\\s+2\\s*\n.*"), text);
        // The subjects that don't fit into the first table go into a second one.
        waehleStufe(fenster, "07");
        imEdt(() -> ((javax.swing.JRadioButton[]) feld(fenster, "checkBoxKlassen"))[0].setSelected(true));
        assertTrue(drucke(fenster, "Protokolle drucken", "Klasse: 07A").contains("F20"));
        imEdt(fenster::dispose);
    }

    /** Drucken2 itself: a row taller than a page gets a page of its own; the rest follows, the last row too. */
    @Test
    void seitenaufteilung() throws Exception {
        ArrayList<String> zeilen = new ArrayList<>(List.of("h1###Kopf", "normal###Anfang " + "Wort ".repeat(1500),
                "normal###Vorletzte Zeile", "normal###Letzte Zeile"));
        String text = drucke(() -> new Drucken2(null, "portrait", "Test", true, zeilen, null, false, "normal", "normal",
                true, true, "san-serif", false, false, false), "Letzte Zeile");
        assertTrue(text.contains("Anfang") && text.contains("Vorletzte Zeile"));
        assertEquals(3, text.split("\f").length, text);
    }

    @Test
    void statistikDrucken() throws Exception {
        Window fenster = oeffne("menuePrintStats", GUI_Drucken_Statistik.class);
        String text = drucke(fenster, "Statistik drucken", "Statistik: Fächer nach Sekundarstufe I und II");
        // D in S1: grades 1 to 6 for 40 students; M: all 2.
        assertTrue(text.matches("(?s).*\\bD\\s+S1\\s+40\\s+3\\.5\\s+1\\.75\\s.*"), text);
        assertTrue(text.matches("(?s).*\\bM\\s+S1\\s+40\\s+2\\.0\\s+0\\.0\\s.*"), text);
        warte(() -> !((JLabel) feld(fenster, "statusMeldungen")).getText().isEmpty());
        imEdt(fenster::dispose);
    }
}
