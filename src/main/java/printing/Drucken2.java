/*
 * Paginates a list of row strings of the form "type###text###..." and prints them on A4 from a
 * background thread. The constructor stores the settings and builds scaled fonts, then starts
 * runVerarbeitung1. That thread first runs a measuring print pass with TextPrintable2 to fill the
 * sizeInPrint_ heights. It then calls berechneNaechsteZeileBis repeatedly to cut inhalt into page
 * slices, wraps each slice in a TextPrintable inside a Book, and prints after the print dialog.
 * Pagination inserts remembered heading rows into inhalt and keeps block and heading state in
 * fields from one page to the next, so pages must be computed in order from the first row.
 */
package printing;

import config.PConfig;

import gui.GUI_Progress;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Each instance drives a single print job: the constructor starts it, and the pagination state
 * (mem_ rows, block flags, gray, letzteZeile) is only set in field declarations, by the
 * constructor's arguments or during printing.
 */
public final class Drucken2 {
    /******************
     * KONFIGURATION  *
     ******************/

    private ArrayList<String> inhalt = new ArrayList<>();
    /**
     * Holds the job that is currently in use; runVerarbeitung1 assigns it twice, first for the
     * measuring pass and then for the real print.
     */
    private PrinterJob pjob;

    private String fontfamily = "Arial";
    /**
     * When true, numeric table cells are coloured red or black by grade rules in makeTableRow;
     * when false, all text is black.
     */
    private boolean farbig = false;
    /**
     * Switches numeric cells to two-digit output with a leading zero below 10 and to the "red at 4
     * or less" rule when colouring.
     */
    private boolean istOberstufe = false;

    /**
     * Base sizes in points; konfiguriereSchriftgroessen multiplies each by the chosen factor and
     * rounds before creating the Font objects.
     */
    private final int sizeHeading1 = 18;
    private final int sizeHeading2 = 12;
    private final int sizeSubtext = 12;
    private final int sizeName = 14;
    private final int sizeNormal = 10;
    private final int sizeNormalfett = 14;
    private final int sizeDefault = 10;
    private final int sizeCopyright = 8;
    private final int sizeLicence = 8;
    private final int sizePrinttime = 8;
    private final int sizePageHeading = 16;

    /**
     * Gap in points between a cell's left border and its text; the text width limit in a cell is
     * also reduced by this amount.
     */
    private final int paddingLeft = 2;
    private final int abstandFooter = 10;

    /**
     * Characters per printed line for "normal" rows, used both to estimate their height during
     * pagination and to wrap them when drawing.
     */
    private int anzZeichenPortrait = 70;
    private int anzZeichenLandscape = 100;

    /**
     * Built once in konfiguriereSchriftgroessen and handed out by getFont; they must exist before
     * the print thread runs, because both measuring and drawing read them.
     */
    private Font headerfont1;
    private Font headerfont2;
    private Font subtextfont;
    private Font namefont;
    private Font normalfont;
    private Font normalfettfont;
    private Font protokollfont;
    private Font defaultfont;
    private Font copyrightfont;
    private Font licencefont;
    private Font printtimefont;
    private Font pageHeadingFont;


    /****************************
     * GLOBALE VARIABLEN        *
     ****************************/
    int sizeInPrint_h1 = 0;
    /**
     * Printer-side line heights in points, like sizeInPrint_h1 above; they stay 0 until
     * TextPrintable2.print has run, and berechneNaechsteZeileBis adds them up to decide where a
     * page ends.
     */
    int sizeInPrint_h2 = 0;
    int sizeInPrint_sub = 0;
    int sizeInPrint_name = 0;
    int sizeInPrint_normal = 0;
    int sizeInPrint_normalfett = 0;
    int sizeInPrint_protokoll = 0;
    int sizeInPrint_copy = 0;
    int sizeInPrint_licence = 0;
    int sizeInPrint_print = 0;
    int sizeInPrint_default = 0;
    double leftMargin = 0.6;   // Abstand links  in inch
    double rightMargin = 0.6;   // Abstand rechts in inch
    double topMargin = 0.6;   // Abstand oben   in inch
    double bottomMargin = 0.6;   // Abstand unten  in inch
    /**
     * Reset to 0 before pagination and at the start of every drawn page; in this file it only
     * feeds row numbers into debug output.
     */
    int letzteZeile = 0;
    /**
     * Not reset per page, so the grey/white alternation of table rows carries on across page
     * breaks until the next defhead row.
     */
    boolean gray = true;  // Wird gebraucht, um Zeilenhintergrund im Wechsel zu färben
    /**
     * "portrait" selects portrait orientation and the portrait character count; any other value
     * means landscape.
     */
    private String format = "portrait";
    /**
     * Text of the page heading, printed as "<drucktyp> - Seite <n>" when drucktyp_drucken is set.
     */
    private String drucktyp = "Plan";
    /**
     * Extra height in points added to every def/defhead table row, both in the height estimate and
     * in the drawn cell rectangle.
     */
    private int zeilenhoeheZusatz = 0;
    private JLabel statustext = new JLabel();

    private boolean trennlinien = false;
    /**
     * When non-null, table column widths come from the weights of the displayed columns; when
     * null, each table row is split into equal columns by its own field count.
     */
    private ArrayList<Drucken2_Konfiguration_Spalten.Spalte> spalten_gewaehlt = new ArrayList<>();
    /**
     * Controls the page heading and line; it also changes the starting height used by pagination
     * (imageable Y + 100 instead of a fixed 120).
     */
    private boolean drucktyp_drucken = true;
    private boolean headerdrucken = true;
    private boolean tableheaderdrucken = true;
    /**
     * True while the page is not inside an open block; a page that begins with this flag false
     * gets the remembered headings inserted at its top.
     */
    private boolean blockbeendet = false;
    /**
     * Set once the first BLOCKANFANG or BLOCKENDE is seen and never reset, so from then on pages
     * are cut at block boundaries.
     */
    private boolean benutztBlockElement = false;
    /**
     * Last h1, h2, sub, name and defhead rows seen during pagination, kept as whole row strings;
     * an empty string means none has been seen yet, and that kind is then not repeated.
     */
    private String mem_h1 = "";
    private String mem_h2 = "";
    private String mem_sub = "";
    private String mem_name = "";
    private String mem_defhead = "";
    /**
     * With colouring on, makes the column index matter: in Oberstufe mode columns 1 to 7 keep low
     * grades black, and otherwise only columns 8 and up show grades of 5 or more in red.
     */
    private boolean mitFZ = false;

    /***********************
     *     KONSTRUKTOR     *
     ***********************/

    public Drucken2(final ArrayList<Drucken2_Konfiguration_Spalten.Spalte> spalten_gewaehlt,
                    final String format,
                    final String drucktyp,
                    final boolean drucktyp_drucken,
                    final ArrayList<String> inhalt,
                    final JLabel statustext,
                    final boolean trennlinien,
                    final String zeilenhoehe,
                    final String schriftgroesse,
                    final boolean header_drucken,
                    final boolean tableheader_drucken,
                    final String fontfamily,
                    final boolean farbig,
                    final boolean istOberstufe,
                    final boolean mitFZ) {

        this.format = format;
        this.spalten_gewaehlt = spalten_gewaehlt;
        this.drucktyp = drucktyp;
        this.drucktyp_drucken = drucktyp_drucken;
        this.inhalt = inhalt;
        this.statustext = statustext;
        this.trennlinien = trennlinien;

        this.headerdrucken = header_drucken;
        this.tableheaderdrucken = tableheader_drucken;
        this.farbig = farbig;
        this.istOberstufe = istOberstufe;
        this.mitFZ = mitFZ;

        // Only the exact value "san-serif" (case-insensitive) selects Arial; every other value,
        // including "serif", selects Times New Roman.
        if (fontfamily.equalsIgnoreCase("san-serif"))
            this.fontfamily = "Arial";
        else
            this.fontfamily = "Times New Roman";

        // Converts the line-height choice into the extra points that every table row gets.
        this.zeilenhoeheZusatz = Drucken2_Konfiguration.getZeilenhoehenZusatz(zeilenhoehe);

        // Fonts must be built before getPrinter starts the thread, because the measuring pass and
        // pagination both read them.
        konfiguriereSchriftgroessen(schriftgroesse);

        if (PConfig.getDebug()) {
            Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
            for (int i = 0; i < inhalt.size(); i++) {
                Hilfsfunktionen.myDebug("DRUCKEN: " + i + ": " + inhalt.get(i));
            }
            Hilfsfunktionen.myDebug("DRUCKEN: -#-#-#-#- DRUCKDATEN -#-#-#-#-");
        }

        try {
            getPrinter();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(null, "Keine Verbindung zum Drucker" ,
                    "Fehler" , JOptionPane.ERROR_MESSAGE);
            Hilfsfunktionen.myDebug("DRUCKEN: Fehler beim Drucken in Konstruktor: " + e.getLocalizedMessage());
        }

    }

    private int getLetzteZeile() {
        return letzteZeile;
    }

    private void setLetzteZeile(int letzteZeile) {
        this.letzteZeile = letzteZeile;
    }



    /***********************
     *     Threads         *
     ***********************/

    private void getPrinter() throws PrinterException {
        // Printerjob starten
        // Pagination and printing run on a separate thread, so the constructor returns at once.
        // Print errors are logged inside that thread.
        new Thread(runVerarbeitung1).start();
    }

    // Seiten aufteilen und Druck starten
    Runnable runVerarbeitung1 = new Runnable() {
        // Runs the whole job on the print thread: a measuring pass, then page by page cutting into
        // a Book, then the dialog and the real print, and finally the status text.
        public void run() {

            // The progress window is prepared here but only made visible after the user confirms
            // the print dialog.
            GUI_Progress pgFrame = new GUI_Progress();
            MyProgressBar myPB = new MyProgressBar();
            myPB.setVisible(true);
            myPB.setMaximum(100);
            myPB.setString("drucke...");
            myPB.setIndeterminate(true);
            pgFrame.addToPanel(myPB);
            pgFrame.setMeldungstext("Seiten werden gedruckt. Bitte warten.");

            Hilfsfunktionen.myDebug("DRUCKEN-MAIN: GET PRINTER");

            // Measuring pass: the job calls TextPrintable2 with a printer Graphics, which stores
            // the line heights of all fonts and returns NO_SUCH_PAGE for page 0, so this job ends
            // without a page. Without this pass, every sizeInPrint_ value would stay 0 and
            // pagination would put far too many rows on a page.
            pjob = PrinterJob.getPrinterJob();
            // Paper object taken from the default page; below it is resized to A4 and given the
            // margins before it is set on pf.
            Paper a4Paper = PrinterJob.getPrinterJob().defaultPage().getPaper();
            PageFormat pf = new PageFormat();
            pjob.setPrintable(new TextPrintable2(), pf);
            try {
                pjob.print();
            } catch (PrinterException ex) {
                Hilfsfunktionen.myDebug("Fehler: Exception in runVerarbeitung1: " + ex.getMessage());
            }

            // A new job is used for the real print, so the measuring pass has no effect on it.
            pjob = PrinterJob.getPrinterJob();
            double paperWidth = 8.26;    // Breite des Papiers in inch
            double paperHeight = 11.69;  // Höhe des Papiers in inch

            // Inches times 72 gives points: 8.26 × 72 = 594.72 wide and 11.69 × 72 = 841.68 high;
            // with 0.6-inch margins the imageable area starts at 43.2 and is 508.32 × 755.28
            // points.
            a4Paper.setSize(paperWidth * 72.0f, paperHeight * 72.0f);
            a4Paper.setImageableArea(
                    leftMargin * 72.0f,
                    topMargin * 72.0f,
                    (paperWidth - leftMargin - rightMargin) * 72.0f,
                    (paperHeight - topMargin - bottomMargin) * 72.0f);

            // In landscape the PageFormat swaps the imageable width and height, so pagination gets
            // 508.32 points of height and table columns get 755.28 of width.
            if ((format.equalsIgnoreCase("portrait")))
                pf.setOrientation(PageFormat.PORTRAIT);
            else
                pf.setOrientation(PageFormat.LANDSCAPE);
            pf.setPaper(a4Paper);

            Hilfsfunktionen.myDebug("DRUCKEN-MAIN: +++ FORMAT: " + format);
            Hilfsfunktionen.myDebug("DRUCKEN-MAIN: +++ PAGESIZE  : Höhe=" + a4Paper.getHeight() + " Breite=" + a4Paper.getWidth());
            Hilfsfunktionen.myDebug("DRUCKEN-MAIN: +++ PAGEFORMAT: Höhe=" + pf.getImageableHeight() + " Breite=" + pf.getImageableWidth());

            // Each loop pass below asks berechneNaechsteZeileBis for the exclusive end of the next
            // page, copies rows [vonZeile, end) into a new TextPrintable and continues at that
            // end.
            Book book = new Book();
            setLetzteZeile(0);
            int vonZeile = 0;

            ArrayList<TextPrintable> tpList = new ArrayList<>();   // für die Anzahl-Anhängen-Operationen
            while (vonZeile < inhalt.size()) {
                Hilfsfunktionen.myDebug("INHALT-SIZE vorher: " + inhalt.size());
                Hilfsfunktionen.myDebug("SIZEDEFAULT in run...: " + defaultfont.getSize());

                // This call can insert repeated heading rows into inhalt at vonZeile, so inhalt
                // may be longer afterwards and the copy below then includes those rows.
                int bisNaechsteZeile = berechneNaechsteZeileBis(vonZeile, inhalt, pf);

                Hilfsfunktionen.myDebug("INHALT-SIZE nachher: " + inhalt.size());
                ArrayList<String> temp = new ArrayList<>();
                Hilfsfunktionen.myDebug("\n\nDRUCKEN-MAIN: +++ Drucke von Zeile " + vonZeile + " bis exkl. " + bisNaechsteZeile + " +++\n\n");
                // The copy stops at the end of inhalt; if the returned end lies past the last row,
                // the bound bisNaechsteZeile <= inhalt.size() fails and no row is copied for this
                // pass.
                while (vonZeile < bisNaechsteZeile && vonZeile < inhalt.size() && bisNaechsteZeile <= inhalt.size()) {
                    Hilfsfunktionen.myDebug("DRUCKEN-MAIN: --->>> Füge zu Seite hinzu: Zeile " + vonZeile + " -> '" + inhalt.get(vonZeile) + "'");
                    temp.add(inhalt.get(vonZeile));
                    vonZeile++;
                }
                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: " + Math.abs(vonZeile - bisNaechsteZeile) + " Zeilen hinzugefügt");

                // The start always jumps to the returned end, even if the copy loop stopped
                // earlier.
                vonZeile = bisNaechsteZeile;
                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: Setze neue Startzeile (vonZeile): " + vonZeile);

                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: Anzahl an Zeilen zum Druck = " + temp.size());
                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: Inhalt = " + inhalt.size());

                // An empty slice adds no page; the loop stops only if the content is used up,
                // otherwise it tries again from the new start.
                if (temp.size() > 0) {
                    tpList.add(new TextPrintable(temp));
                } else {
                    if (vonZeile >= inhalt.size()) {
                        Hilfsfunktionen.myDebug("falls Liste leer, keine Seite mehr anhängen -->> break");
                        break;
                    } else {
                        Hilfsfunktionen.myDebug("mache weiter");
                    }
                }
                // Only the closing BLOCKENDE left: it gets no page of its own.
                if (inhalt.size() - 1 == vonZeile && inhalt.get(vonZeile).equalsIgnoreCase("BLOCKENDE")) break;
                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: 2 Setze neue Startzeile (vonZeile): " + vonZeile);
                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: 2 Anzahl an Zeilen zum Druck = " + temp.size());
                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: Inhalt = " + inhalt.size());
            }


            // All pages share the same A4 PageFormat; the Book passes each its own pageIndex,
            // which is used for the page number in the heading.
            for (int j = 0; j < tpList.size(); j++) {
                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: +++ hänge Seite an: " + j);
                book.append(tpList.get(j), pf);
            }

            Hilfsfunktionen.myDebug("DRUCKEN-MAIN: Anzahl Seiten: " + book.getNumberOfPages() + "\n");
            // The Book replaces the Printable that was set for the measuring pass.
            pjob.setPageable(book);

            boolean abbruch = false;

            PrintRequestAttributeSet pset = new HashPrintRequestAttributeSet();
            // A4 is also requested as a print attribute, in addition to the paper size set on the
            // PageFormat.
            pset.add(MediaSizeName.ISO_A4);                                        // A4 - Papier
            // printDialog returns false when the user cancels the dialog; then, or when the print
            // fails, abbruch is set.
            if (pjob.printDialog()) {
                try {
                    pgFrame.setVisible(true);
                    pjob.print(pset);
                } catch (PrinterException e) {
                    Hilfsfunktionen.myDebug("DRUCKEN-MAIN: Fehler im Druckdialog: " + e.getLocalizedMessage() + "\n\n");
                    Hilfsfunktionen.myDebug("DRUCKEN-MAIN: Drucken abgebrochen...");
                    abbruch = true;
                }
            } else {
                Hilfsfunktionen.myDebug("DRUCKEN-MAIN: Drucken abgebrochen...");
                abbruch = true;
            }

            // The progress bar and window are closed whether the print succeeded, failed or was
            // cancelled.
            myPB.killPB();
            pgFrame.dispose();

            // statustext may be null; then the result is only logged.
            if (statustext != null) {
                if (abbruch)
                    statustext.setText("Das Drucken wurde abgebrochen.");
                else
                    statustext.setText("Die Pläne wurden gedruckt.");
            }
        }
    };

    /**
     * Adds up estimated row heights from vonZeile until the imageable height is exceeded, a
     * newpage row ends the page or the content runs out, and returns the exclusive end index of
     * the page. It needs vonZeile < inhalt.size(). It may insert rows into inhalt and updates
     * blockbeendet, benutztBlockElement and the mem_ rows, which carry into the next call, so it
     * must be called for pages in order.
     */
    private int berechneNaechsteZeileBis(int vonZeile, ArrayList<String> inhalt, PageFormat pf) {
        //erledigt eine lineare Berechnung der Zeilenhöhe
        int zeilenZusatz = 0;
        int aktZeile = vonZeile;  // Die Zeilennummer von der ausgehend wir die Zeile berechnen in der Prognose
        Hilfsfunktionen.myDebug("INFO: DRUCKEN-BERECHNE NÄCHSTE ZEILE: NAECHSTE ZEILE, ab der der Inhalt berücksichtigt wird: (" + aktZeile + ") " + inhalt.get(aktZeile));


        // A page that starts with the BLOCKENDE left over from the previous page skips it and
        // counts the block as finished, so no headings are repeated on this page.
        if (inhalt.get(aktZeile).contains("BLOCKENDE")) {
            Hilfsfunktionen.myDebug("Blockende in erster Zeile der aktuellen Druckdaten. Überspringe...");
            aktZeile++;
            blockbeendet = true;
        }

        int sumHeight = 0;
        // Starting height for the page heading and top space: in portrait with the heading on,
        // 43.2 is cast to 43, plus 100 = 143, leaving about 612 of the 755 points for rows.
        if (drucktyp_drucken)
            sumHeight = (int) pf.getImageableY() + 100;
        else
            sumHeight = 120;


        int druckenBisZeile = aktZeile + 1;   // Standardwert zwecks Sicherheit: nächste Zeile, immer größer als aktZeile!
        Hilfsfunktionen.myDebug("INFO: DRUCKEN-BERECHNE NÄCHSTE ZEILE: ### berechne von Zeile " + aktZeile + ", maxZeilenanzahl=" + inhalt.size());
        Hilfsfunktionen.myDebug("INFO: DRUCKEN-BERECHNE NÄCHSTE ZEILE: Druckparameter: sumHeight (bei START) = " + sumHeight + " und pageformatHeight=" + pf.getImageableHeight());

        // Position and running height at the most recent BLOCKENDE on this page, used to move an
        // unfinished block to the next page; i counts the rows handled on this page, injected rows
        // included.
        int letzterBlockEndeZeilennummer = 0;
        int sumHeightVonLetztemBlock = 0;
        int ersteZeile = -1;  // die erste Inhaltszeile dieser Seite
        int i = 0;
        // The row that pushes sumHeight past the page height is still counted; the loop then exits
        // with aktZeile one past that row.
        while (aktZeile < inhalt.size() && sumHeight <= pf.getImageableHeight()) {   // so lange muss die Schleife durchlaufen werden

            Hilfsfunktionen.myDebug("PARAMETER: benutztBlockElement:" + benutztBlockElement + " blockbeendet:" + blockbeendet + " i=" + i);

            Hilfsfunktionen.myDebug("Überschrift wiederholen? " + headerdrucken);
            Hilfsfunktionen.myDebug("Tableheader wiederholen? " + tableheaderdrucken);

            // Überschriften merken, um sie auf Folgeseiten zu wiederholen
            switch (inhalt.get(aktZeile).split("###")[0]) {
                case "h1":
                    Hilfsfunktionen.myDebug("MERKE h1: " + inhalt.get(aktZeile).split("###")[1]);
                    mem_h1 = inhalt.get(aktZeile);
                    break;
                case "h2":
                    Hilfsfunktionen.myDebug("MERKE h2: " + inhalt.get(aktZeile).split("###")[1]);
                    mem_h2 = inhalt.get(aktZeile);
                    break;
                case "sub":
                    Hilfsfunktionen.myDebug("MERKE sub: " + inhalt.get(aktZeile).split("###")[1]);
                    mem_sub = inhalt.get(aktZeile);
                    break;
                case "name":
                    Hilfsfunktionen.myDebug("MERKE name: " + inhalt.get(aktZeile).split("###")[1]);
                    mem_name = inhalt.get(aktZeile);
                    break;
                case "defhead":
                    Hilfsfunktionen.myDebug("MERKE defhead: " + inhalt.get(aktZeile).split("###")[1]);
                    mem_defhead = inhalt.get(aktZeile);
                    break;
                default:
                    break;
            }

            // Only on the first row of a page that starts inside an open block: the remembered
            // rows are inserted before aktZeile in the order h1, h2, sub, name, defhead and their
            // heights are added. Afterwards aktZeile points at the original row again, which is
            // measured below, and i is above 0, so nothing is inserted a second time.
            if (headerdrucken && i == 0 && benutztBlockElement && !blockbeendet) {
                Hilfsfunktionen.myDebug("PRÜFE INJECT: mem_h1=" + mem_h1 + " mem_h2=" + mem_h2 + " mem_sub=" + mem_sub + " mem_name=" + mem_name + " mem_defhead=" + mem_defhead);

                if (!mem_h1.isEmpty()) {
                    sumHeight += sizeInPrint_h1;
                    inhalt.add(aktZeile, mem_h1);
                    Hilfsfunktionen.myDebug("INJECT: " + mem_h1);
                    aktZeile++;
                    i++;
                }
                if (!mem_h2.isEmpty()) {
                    sumHeight += sizeInPrint_h2;
                    inhalt.add(aktZeile, mem_h2);
                    Hilfsfunktionen.myDebug("INJECT: " + mem_h2);
                    aktZeile++;
                    i++;
                }
                if (!mem_sub.isEmpty()) {
                    sumHeight += sizeInPrint_sub;
                    inhalt.add(aktZeile, mem_sub);
                    Hilfsfunktionen.myDebug("INJECT: " + mem_sub);
                    aktZeile++;
                    i++;
                }
                if (!mem_name.isEmpty()) {
                    sumHeight += sizeInPrint_name;
                    inhalt.add(aktZeile, mem_name);
                    Hilfsfunktionen.myDebug("INJECT: " + mem_name);
                    aktZeile++;
                    i++;
                }
                // The table header is repeated only if tableheaderdrucken is set, even when the
                // other headings are repeated.
                if (tableheaderdrucken && !mem_defhead.isEmpty()) {
                    sumHeight += sizeInPrint_default;
                    inhalt.add(aktZeile, mem_defhead);
                    Hilfsfunktionen.myDebug("INJECT: " + mem_defhead);
                    aktZeile++;
                    i++;
                }
            }

            // With headings off but the table header on, only the remembered defhead row is
            // repeated at the top of a page that starts inside an open block.
            if (!headerdrucken && tableheaderdrucken && i == 0 && benutztBlockElement && !blockbeendet) {
                if (!mem_defhead.isEmpty()) {
                    sumHeight += sizeInPrint_default;
                    inhalt.add(aktZeile, mem_defhead);
                    Hilfsfunktionen.myDebug("INJECT: " + mem_defhead);
                    aktZeile++;
                    i++;
                }
            }

            Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: untersuche Zeile " + aktZeile + " mit Inhalt: " + inhalt.get(aktZeile));
            Hilfsfunktionen.myDebug("SIZEDEFAULT in berechne...: " + defaultfont.getSize());
            // Block markers add no height; they only switch the block state.
            if (inhalt.get(aktZeile).equalsIgnoreCase("BLOCKANFANG") || inhalt.get(aktZeile).equalsIgnoreCase("BLOCKENDE")) {

                Hilfsfunktionen.myDebug("BLOCKELEMENT WIRD BENUTZT");
                benutztBlockElement = true;

                // A BLOCKENDE records its index and the running height, so the page can later be
                // cut right before it if the next block does not fit.
                if (inhalt.get(aktZeile).equalsIgnoreCase("BLOCKENDE") && aktZeile > vonZeile) {
                    letzterBlockEndeZeilennummer = aktZeile;
                    blockbeendet = true;
                    Hilfsfunktionen.myDebug("BLOCK WURDE BEENDET bei sumHeight=" + sumHeight);
                    sumHeightVonLetztemBlock = sumHeight;
                } else if (inhalt.get(aktZeile).equalsIgnoreCase("BLOCKANFANG")) {
                    blockbeendet = false;
                    Hilfsfunktionen.myDebug("BLOCK WURDE nicht BEENDET");
                }
            } else {
                // First row on this page that is not a block marker; the lower limit at the end of
                // the method uses it.
                if (ersteZeile < 0) ersteZeile = aktZeile;

                if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("h1")) {
                    Hilfsfunktionen.myDebug("INFO: 'h1' size=" + sizeInPrint_h1);
                    sumHeight += sizeInPrint_h1 + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("h2")) {
                    sumHeight += sizeInPrint_h2 + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("name")) {
                    sumHeight += sizeInPrint_name + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("normal")) {
                    // Example in portrait: a 150-character row gives 150 / 70 + 1 = 3 lines, so 3
                    // × sizeInPrint_normal is added; the length includes the "normal###" tag.
                    int anzahlZeilen = berechneAnzahlZeilenFuerMehrzeiligesElement(inhalt.get(aktZeile));
                    Hilfsfunktionen.myDebug("INFO: multipliziere Höhe für 'normal' mit " + anzahlZeilen + ": size=" + sizeInPrint_normal
                            + " --> " + (anzahlZeilen * sizeInPrint_normal + zeilenZusatz));
                    sumHeight += anzahlZeilen * sizeInPrint_normal + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("normalfett")) {
                    sumHeight += sizeInPrint_normalfett + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("protokoll")) {
                    sumHeight += sizeInPrint_protokoll + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("sub")) {
                    sumHeight += sizeInPrint_sub + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("copy")) {
                    // The extra 10 points match the 10 that makeRow adds to the height of a copy
                    // row.
                    sumHeight += sizeInPrint_copy + zeilenZusatz + 10;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("print")) {
                    sumHeight += sizeInPrint_print + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("licence")) {
                    sumHeight += sizeInPrint_licence + zeilenZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("def") || inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("defhead")) {
                    // Table rows use the default font height plus zeilenhoeheZusatz, the same
                    // height as the cell rectangles drawn in makeTableRow.
                    sumHeight += sizeInPrint_default + zeilenhoeheZusatz;
                } else if (inhalt.get(aktZeile).split("###")[0].equalsIgnoreCase("newpage")) {
                    // NEWPAGE direkt am Seitenanfang wird ignoriert
                    if (i >= 2) {
                        druckenBisZeile = aktZeile + 1;
                        Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: ### NEWPAGE ### Zeile: " + druckenBisZeile + " Höhe: " + sumHeight);
                        return druckenBisZeile;
                    } else {
                        Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: ignoriere NEWPAGE");
                    }
                } else {
                    // A row with an unknown type adds no height to the page.
                    Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: ### FEHLER ### (" + inhalt.get(aktZeile).split("###")[0] + ")");
                }

            }

            Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: sumHeight=" + sumHeight);
            aktZeile++; // und weiter geht's
            i++;

        }


        // Setze die Zeile auf die Zeile, die noch ganz auf die Seite passte. Only a page that
        // overflowed steps back; when all lines fit, aktZeile already stands behind the last one.
        if (sumHeight > pf.getImageableHeight()) aktZeile--;

        // Blockelemente und korrekte Zeilennummer
        if (benutztBlockElement) {                                                           // es gibt Blöcke
            // The page is cut at the last BLOCKENDE, so that BLOCKENDE becomes the first row of
            // the next page, where it is skipped and marks the block as finished. If no block
            // ended on this page, the overflow point is used as the cut.
            if (!blockbeendet && !inhalt.get(aktZeile + 1).split("###")[0].equalsIgnoreCase("BLOCKENDE")) {

                /*
                 * Im Fall, dass es einen Block gibt, der nicht beendet ist, dann berichtige die Zeile
                 * auf das Ende des letzten vollständigen Blocks zurück.
                 */
                if (sumHeightVonLetztemBlock <= 0) {                                            // dann wurde noch gar kein Block berücksichtigt, er muss aber separat gedruckt werden, Aufgrund Seitenüberhang
                    Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: BLOCK NICHT BEENDET, ABER ÜBERHANG");
                    sumHeightVonLetztemBlock = sumHeight;
                    letzterBlockEndeZeilennummer = aktZeile;
                }
                Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: BLOCK ist NICHT beendet, setzte Werte auf zuletzt gültigen Block:" + "\nsumHeight=" + sumHeight + " sumHeightVLB=" + sumHeightVonLetztemBlock +
                        "\nzeilenAnzahl=" + druckenBisZeile + " letzterBlockEndeZeilennummer=" + letzterBlockEndeZeilennummer);
                sumHeight = sumHeightVonLetztemBlock;
                druckenBisZeile = letzterBlockEndeZeilennummer;

            } else {
                Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: BLOCK ist beendet");
                // Example: rows up to 20 fit, row 21 overflows and row 22 is BLOCKENDE; aktZeile
                // is 21 and the end becomes 22, so row 21 stays with its block on this page and
                // the next page starts at the BLOCKENDE.
                druckenBisZeile = aktZeile;                 // schreibe nun die aktuelle Zeilennumer

                // Test auf ein Blockende, welches nicht mehr auf die Seite passt...
                if (aktZeile + 1 < inhalt.size() && inhalt.get(aktZeile + 1).split("###")[0].equalsIgnoreCase("BLOCKENDE"))
                    druckenBisZeile++;
            }
        } else
            druckenBisZeile = aktZeile;                         // "normaler ungeblockter Text"

        // A first content row taller than the page still goes on this page, so the next page starts
        // after it.
        druckenBisZeile = Math.max(druckenBisZeile, ersteZeile + 1);

        /*
         * Nice-Log-Infos
         */
        if (druckenBisZeile >= inhalt.size())
            Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: ### drucken bis Zeile: " + druckenBisZeile + " -->> ENDE ERREICHT");
        else
            Hilfsfunktionen.myDebug("DRUCKEN-BERECHNENÄCHSTEZEILE: ### drucken bis Zeile: " + druckenBisZeile + " (Inhalt: \"" + inhalt.get(druckenBisZeile) + "\"), Gesamthöhe der Zeilen: " + sumHeight);

        // The caller copies rows [vonZeile, return value) and starts the next page at the return
        // value.
        return druckenBisZeile;
    }

    /*
     * SIZING
     */
    private void konfiguriereSchriftgroessen(String schriftgroesse) {
        Hilfsfunktionen.myDebug("### KONFIGURIERE SCHRIFTGROESSEN ###");

        // Any value other than the three named sizes keeps factor 1; for example with
        // SCHRIFT_KLEIN, h1 becomes round(18 × 0.8) = 14 points and normal round(10 × 0.8) = 8.
        float faktor = 1;
        Hilfsfunktionen.myDebug("INFO SCHRIFTGRÖSSE: " + schriftgroesse);
        if (schriftgroesse.equalsIgnoreCase(Drucken2_Konfiguration.SCHRIFT_SEHRKLEIN))
            faktor = (float) 0.6;
        else if (schriftgroesse.equalsIgnoreCase(Drucken2_Konfiguration.SCHRIFT_KLEIN))
            faktor = (float) 0.8;
        else if (schriftgroesse.equalsIgnoreCase(Drucken2_Konfiguration.SCHRIFT_GROSS))
            faktor = (float) 1.2;
        headerfont1 = new Font(fontfamily, Font.BOLD, Math.round(sizeHeading1 * faktor));
        headerfont2 = new Font(fontfamily, Font.BOLD, Math.round(sizeHeading2 * faktor));
        subtextfont = new Font(fontfamily, Font.PLAIN, Math.round(sizeSubtext * faktor));
        namefont = new Font(fontfamily, Font.PLAIN, Math.round(sizeName * faktor));
        normalfont = new Font(fontfamily, Font.PLAIN, Math.round(sizeNormal * faktor));
        // protokoll rows use the same size as normal rows, not a size of their own.
        protokollfont = new Font(fontfamily, Font.PLAIN, Math.round(sizeNormal * faktor));
        normalfettfont = new Font(fontfamily, Font.BOLD, Math.round(sizeNormalfett * faktor));
        defaultfont = new Font(fontfamily, Font.PLAIN, Math.round(sizeDefault * faktor));
        copyrightfont = new Font(fontfamily, Font.PLAIN, Math.round(sizeCopyright * faktor));
        licencefont = new Font(fontfamily, Font.PLAIN, Math.round(sizeLicence * faktor));
        printtimefont = new Font(fontfamily, Font.PLAIN, Math.round(sizePrinttime * faktor));
        pageHeadingFont = new Font(fontfamily, Font.BOLD, Math.round(sizePageHeading * faktor));
    }

    /**
     * Estimates how many printed lines a "normal" row takes, from its whole raw length and a fixed
     * number of characters per line, not from font metrics; makeRow wraps by a word count rule, so
     * the two can differ by a line.
     */
    private int berechneAnzahlZeilenFuerMehrzeiligesElement(String multizeile) {
        int anzZeichen = 0;
        if (format.equalsIgnoreCase("portrait"))
            anzZeichen = anzZeichenPortrait;
        else
            anzZeichen = anzZeichenLandscape;

        // Integer division plus one gives at least 1; for example a 70-character row in portrait
        // counts as 2 lines.
        int anzZeilen = (multizeile.length() / anzZeichen) + 1;
        Hilfsfunktionen.myDebug("INFO: Absatz hat " + anzZeilen + " Zeilen: \n" + multizeile.split("###")[1]);
        return anzZeilen > 0 ? anzZeilen : 1;
    }


    /**
     * Measures the printer-side line height of each font through the Graphics of a print pass, and
     * returns NO_SUCH_PAGE so the pass draws nothing; runVerarbeitung1 needs these values before
     * it can paginate.
     */
    class TextPrintable2 implements Printable {
        @Override
        public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
            // Ermittelt die Zeilenhöhen der Schriften im Druckkontext, ohne eine Seite zu drucken
            Graphics2D g = (Graphics2D) graphics;
            g.setFont(getFont("h1"));
            // getFontMetrics().getHeight() includes ascent, descent and leading, so these values
            // are full line steps and not just glyph heights.
            sizeInPrint_h1 = g.getFontMetrics().getHeight();
            g.setFont(getFont("h2"));
            sizeInPrint_h2 = g.getFontMetrics().getHeight();
            g.setFont(getFont("sub"));
            sizeInPrint_sub = g.getFontMetrics().getHeight();
            g.setFont(getFont("name"));
            sizeInPrint_name = g.getFontMetrics().getHeight();
            g.setFont(getFont("normal"));
            sizeInPrint_normal = g.getFontMetrics().getHeight();
            Hilfsfunktionen.myDebug("INFO: sizeInPrint_normal=" + sizeInPrint_normal);
            g.setFont(getFont("normalfett"));
            sizeInPrint_normalfett = g.getFontMetrics().getHeight();
            g.setFont(getFont("protokoll"));
            sizeInPrint_protokoll = g.getFontMetrics().getHeight();
            g.setFont(getFont("copy"));
            sizeInPrint_copy = g.getFontMetrics().getHeight();
            g.setFont(getFont("print"));
            sizeInPrint_print = g.getFontMetrics().getHeight();
            g.setFont(getFont("licence"));
            sizeInPrint_licence = g.getFontMetrics().getHeight();
            // "def" is not a named key in getFont, so it returns defaultfont, the font that table
            // rows use.
            g.setFont(Drucken2.this.getFont("def"));
            sizeInPrint_default = g.getFontMetrics().getHeight();

            return Printable.NO_SUCH_PAGE;
        }
    }

    /**
     * Draws one page: the optional page heading and then each row of its slice, with y moving down
     * by the height that makeRow returns for each row.
     */
    class TextPrintable implements Printable {
        /**
         * Recomputed for every table row in makeRow; makeTableRow reads these widths together with
         * fm, which makeRow sets just before the call.
         */
        int[] spaltenbreitenPixel;
        FontMetrics fm;
        ArrayList<String> list;
        private Color aktColor;

        public TextPrintable() {
        }

        public TextPrintable(ArrayList<String> list) {
            Hilfsfunktionen.myDebug("DRUCKEN: TEXTPRINTABLE: " + list.size());
            this.list = list;
        }

        /**
         * Always reports PAGE_EXISTS, because the Book only holds the pages built in
         * runVerarbeitung1, each with its own slice.
         */
        @Override
        public int print(Graphics g1, PageFormat pageFormat, int pageIndex) {
            Graphics2D g = (Graphics2D) g1;

            Hilfsfunktionen.myDebug("TESTFONT: " + g.getFontMetrics(getFont("def")).getHeight());


            Hilfsfunktionen.myDebug("DRUCKEN: " + "\n\n");
            Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex);
            setLetzteZeile(0);

            int x = (int) pageFormat.getImageableX();
            int y = (int) pageFormat.getImageableY();
            Hilfsfunktionen.myDebug("DRUCKEN: Startkoordinaten X=" + x + " Y=" + y);

            // Seitenüberschrift mit Seitenzahl und Linie nur, wenn der Drucktyp gedruckt werden soll
            if (drucktyp_drucken) {

                // Designtechnisch: Überschrift Linie

                // Überschrift
                g.setFont(pageHeadingFont);
                // The heading baseline sits one line height below the top of the imageable area;
                // the line is drawn 3 points below it and the rows start 7 points after that.
                y += g.getFontMetrics().getHeight();
                g.drawString(drucktyp + " - Seite " + (pageIndex + 1), x, y);

                // Linie unter der Überschrift
                y += 3;
                g.drawLine(x, y, x + (int) pageFormat.getImageableWidth(), y);
                y += 7;
            }

            Hilfsfunktionen.myDebug("DRUCKEN: y-Koordinaten für Inhalt: y=" + y);

            // Zeilen renderen, Steuerzeilen werden nicht gezeichnet
            for (int i = 0; i < list.size(); i++) {
                // Block markers and a bare newpage row only steer pagination and are skipped here;
                // every other row is drawn.
                if (!list.get(i).equalsIgnoreCase("BLOCKANFANG") && !list.get(i).equalsIgnoreCase("BLOCKENDE") && !list.get(i).equalsIgnoreCase("newpage")) {
                    Hilfsfunktionen.myDebug("DRUCKEN: ### Zeichne Zeile: " + (getLetzteZeile() + i) + " ###");
                    y += makeRow(list.get(i), g, pageFormat, x, y);
                }
            }

            Hilfsfunktionen.myDebug("DRUCKEN: PRINT Seite: " + pageIndex + " - BEENDET" + "\n\n");
            return Printable.PAGE_EXISTS;
        }


        /**
         * Draws one row by its type tag temp[0] and returns how far y must move down for the next
         * row. Most types step by ascent + descent − leading, and h1, h2, sub, print and licence
         * are centred. Every type except normal uses temp[1], so those rows need a text field
         * after the tag.
         */
        private int makeRow(String zeile, Graphics2D g, PageFormat pf, int x, int y) {
            Hilfsfunktionen.myDebug("DRUCKEN: DRUCKEN: makeRow: >" + zeile + "<");
            String[] temp = zeile.split("###");
            Hilfsfunktionen.myDebug("DRUCKEN: DRUCKEN: Anzahl Zelle: " + temp.length);
            int abstandReturn = 0;
            int yalt = y;

            if (temp[0].equalsIgnoreCase("h1")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading());
                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);
                abstandReturn = y - yalt;
            }
            else if (temp[0].equalsIgnoreCase("h2")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading());
                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);
                // h2 leaves 5 extra points below itself.
                abstandReturn = y - yalt + 5;
            }
            else if (temp[0].equalsIgnoreCase("sub")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading());
                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);
                abstandReturn = y - yalt;
            }
            else if (temp[0].equalsIgnoreCase("copy")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                // The text is drawn 20 points below the previous baseline step, while the height
                // returned is the full font height plus 10, the same amount that pagination adds
                // for copy rows.
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading()) + 10;
                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y + 10);
                return fm.getHeight() + 10;
            }
            else if (temp[0].equalsIgnoreCase("protokoll")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading()) + 10;
                // A 200-point line is drawn 5 below the stepped baseline, and the text 15 below
                // that line.
                g.drawString(temp[1], x, y + 20);
                g.drawLine(x, y + 5, x + 200, y + 5);
                return fm.getHeight() + 10;
            }
            else if (temp[0].equalsIgnoreCase("print")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading());
                x += centerString(temp[1], fm, pf);
                g.drawString(temp[1], x, y);
                abstandReturn = y - yalt;
            }
            else if (temp[0].equalsIgnoreCase("normal")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();

                // Word wrap: words are added to a line while the character count of the words so
                // far, spaces not counted, is at most anzZeichen. So with 68 characters already on
                // a line a 10-character word is still added, and that line reaches 78.
                y += 5;
                String[] textArray = Hilfsfunktionen.trenneString(temp[1], " ");

                int anzZeichen = 0;
                if (format.equalsIgnoreCase("portrait"))
                    anzZeichen = anzZeichenPortrait;
                else
                    anzZeichen = anzZeichenLandscape;

                int aktBreite = 0;
                int j = 0;
                String zeilentext = "";
                while (j < textArray.length) {
                    // Each pass moves down one line before drawing, so the returned height is 5
                    // plus the number of lines × (ascent + descent − leading).
                    y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading());

                    while (j < textArray.length && aktBreite <= anzZeichen) {
                        aktBreite += textArray[j].length();
                        zeilentext += textArray[j] + " ";
                        j++;
                        Hilfsfunktionen.myDebug("DRUCKEN: +++ WEITER +++");
                    }
                    g.drawString(zeilentext, x, y);
                    aktBreite = 0;
                    zeilentext = "";
                }
                abstandReturn = y - yalt;

            } else if (temp[0].equalsIgnoreCase("normalfett")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                // Bold rows get 10 points above the text and 5 below.
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading()) + 10;
                g.drawString(temp[1], x, y);
                y += 5;
                abstandReturn = y - yalt;
            }
            else if (temp[0].equalsIgnoreCase("licence")) {
                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading());
                x += centerString(temp[1], fm, pf);
                // The text is drawn 10 below the stepped baseline, but that offset is not part of
                // the returned height.
                g.drawString(temp[1], x, y + 10);
                abstandReturn = y - yalt;
            }
            else {
                // sonst Tabellenzeile...
                if (spalten_gewaehlt != null) {
                    Hilfsfunktionen.myDebug("INFO: setze Spaltenbreite fest");
                    spaltenbreitenPixel = prozent2pixel(pf, spalten_gewaehlt);
                } else
                    spaltenbreitenPixel = generiereSpaltenbreiteDynamisch(pf, zeile);

                g.setFont(getFont(temp[0]));
                fm = g.getFontMetrics();
                y += ((fm.getAscent() + fm.getDescent()) - fm.getLeading());
                // fm must be set first, because makeTableRow reads the field for cell heights and
                // text shortening.
                makeTableRow(g, zeile, x, y);
                abstandReturn = y - yalt;
            }
            return abstandReturn;
        }

        // Zentrierung von Texten
        private int centerString(String text, FontMetrics fm, PageFormat pf) {
            // Returns the offset from the left edge of the imageable area; for example with width
            // 508.32 and a 100-point text, 254.16 − 50 = 204.16 rounds to 204.
            return (int) Math.round(pf.getImageableWidth() / 2.0 - fm.stringWidth(text) / 2.0);
        }


        private String verkuerzeString(String text, FontMetrics fm, int spaltenbreite) {
            // kürzt den Text mit "..." auf die Spaltenbreite
            Hilfsfunktionen.myDebug("verkürze String: " + text + " fm.width=" + (fm.stringWidth(text)) + " spaltenbreite=" + spaltenbreite);

            String gekuerzt = text;
            // Text is shortened when it is as wide as or wider than the limit; characters are
            // removed from the end one by one and "..." is added until the result is narrower.
            if (fm.stringWidth(text) >= spaltenbreite) {
                int b = 1;
                do {
                    try {
                        gekuerzt = text.substring(0, text.length() - b).trim() + "...";
                    } catch (java.lang.StringIndexOutOfBoundsException ex) {
                        gekuerzt = text.substring(0, text.length() - b + 1).trim() + "...";
                        break;
                    }
                    b++;
                    Hilfsfunktionen.myDebug("verkürze um 1");
                } while (fm.stringWidth(gekuerzt) >= spaltenbreite);
            }
            return gekuerzt;
        }

        /**
         * temp[0] is the row type and cells start at index 1, so the row needs at least one field
         * per column width; empty fields at the end count too. Each cell is filled, outlined, and
         * gets its text 2 points in from the left edge, shortened to the width minus 2.
         */
        private void makeTableRow(Graphics2D g, String zeile, int x, int y) {
            // Cells start 1 point to the right of the imageable edge.
            x += 1;
            // The limit -1 keeps empty trailing fields, so a row ending in "###" still has a cell
            // for its last, empty field.
            String[] temp = zeile.split("###", -1);
            Hilfsfunktionen.myDebug("DRUCKEN: ### ERSTELLE TABELLENZEILE: " + zeile + ", Länge von temp=" + temp.length);
            Hilfsfunktionen.myDebug("Anzahl an Spalten: " + spaltenbreitenPixel.length);

            // Tabellenkopf hellgrau, danach Zeilen im Wechsel grau/weiß
            if (zeile.startsWith("defhead")) {
                // After a header row gray is false, so the first data row below it is white and
                // the second grey.
                gray = false;
                aktColor = Color.LIGHT_GRAY;
            } else if (gray) {
                aktColor = new Color(210, 210, 210);
                gray = !gray;
            } else {
                aktColor = Color.WHITE;
                gray = !gray;
            }

            // Cell i takes text temp[i] and width spaltenbreitenPixel[i - 1]; x moves right by
            // each width.
            for (int i = 1; i <= spaltenbreitenPixel.length; i++) {

                Hilfsfunktionen.myDebug("DRUCKEN: Text " + i + ": >" + temp[i] + "<");
                Hilfsfunktionen.myDebug("ZEILENHOEHENZUSATZ=" + zeilenhoeheZusatz);

                g.setColor(aktColor);
                // The top edge is derived from the baseline, and the height is a full line plus
                // zeilenhoeheZusatz, so the extra row height extends the cell downward.
                g.fillRect(
                        x,                                                              // linke obere Ecke - x-Wert
                        y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1,     // linke obere Ecke - y-Wert
                        spaltenbreitenPixel[i - 1],                                     // Breite
                        fm.getHeight() + zeilenhoeheZusatz);
                g.setColor(Color.BLACK);

                g.drawRect(
                        x,                                                          // linke obere Ecke - x-Wert
                        y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1, // linke obere Ecke - y-Wert
                        spaltenbreitenPixel[i - 1],                                 // Breite
                        fm.getHeight() + zeilenhoeheZusatz);                        // Höhe
                Hilfsfunktionen.myDebug("Rechteck: x=" + x + " y=" + (y - fm.getHeight() + fm.getLeading() + fm.getDescent() + 1)
                        + " Breite=" + spaltenbreitenPixel[i - 1] + " Höhe=" + (fm.getHeight() + zeilenhoeheZusatz));

                Hilfsfunktionen.myDebug("TEST: istOberstufe=" + istOberstufe + " farbig = " + farbig + " istZahl = " + Hilfsfunktionen.istZahl(temp[i]) + " mitFZ = " + mitFZ + " i=" + i);

                if (farbig && Hilfsfunktionen.istZahl(temp[i])) {
                    int note = Integer.parseInt(temp[i]);
                    Hilfsfunktionen.myDebug("TEST: istOberstufe=" + istOberstufe + " note=" + note);
                    // Oberstufe: 4 or less is red and written with a leading zero, for example 3
                    // becomes "03"; with mitFZ, columns 1 to 7 stay black. Higher values are black
                    // and padded below 10, so 7 becomes "07".
                    if (istOberstufe) {
                        if (note <= 4) {
                            g.setColor(Color.RED);
                            if (mitFZ && i < 8) {
                                g.setColor(Color.BLACK);
                            }
                            Hilfsfunktionen.myDebug("TEST note <= 4");
                            g.drawString(verkuerzeString("0" + note, fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);
                        } else {
                            g.setColor(Color.BLACK);

                            if (note <= 9) {
                                Hilfsfunktionen.myDebug("TEST note <= 9");
                                g.drawString(verkuerzeString("0" + note, fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);
                            } else {
                                Hilfsfunktionen.myDebug("TEST note > 9");
                                g.drawString(verkuerzeString(String.valueOf(note), fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);
                            }
                        }
                    } else {
                        // Other levels: 5 or more turns red only with mitFZ and from column 8 on;
                        // lower values keep their original text in black.
                        if (note >= 5) {
                            if (mitFZ && i >= 8) {
                                g.setColor(Color.RED);
                            } else {
                                g.setColor(Color.BLACK);
                            }
                            g.drawString(verkuerzeString(String.valueOf(note), fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);
                        } else {
                            g.setColor(Color.BLACK);
                            g.drawString(verkuerzeString(temp[i], fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);
                        }
                    }
                } else {
                    g.setColor(Color.BLACK);

                    // Without colouring, Oberstufe numbers still get a leading zero below 10.
                    if (istOberstufe && Hilfsfunktionen.istZahl(temp[i])) {    // bei der Oberstufe alle Zahlen <10 mit führender 0
                        int note = Integer.parseInt(temp[i]);
                        if (note <= 9) {
                            g.drawString(verkuerzeString("0" + note, fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);
                        } else
                            g.drawString(verkuerzeString(String.valueOf(note), fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);
                    } else {
                        g.drawString(verkuerzeString(temp[i], fm, spaltenbreitenPixel[i - 1] - paddingLeft), x + paddingLeft, y);
                    }
                }
                // Colour is reset so the next cell's border is drawn in black.
                g.setColor(Color.BLACK);
                x += spaltenbreitenPixel[i - 1];
            }
        }


        /**
         * Converts the weight-based percentages into whole points by rounding down. If the sum is
         * still wider than the imageable width, the first column gives back the excess plus one
         * point. Example: width 508.32 and three thirds give 169 each, 507 in total, so no
         * correction is made.
         */
        private int[] prozent2pixel(PageFormat pf, ArrayList<Drucken2_Konfiguration_Spalten.Spalte> spalten) {
            Hilfsfunktionen.myDebug("INFO: prozent2pixel mit ArrayList");

            float[] spaltenbreiten = spaltenbreitenInProzent(spalten);

            int[] pixels = new int[spaltenbreiten.length];

            int sum = 0;
            for (int i = 0; i < spaltenbreiten.length; i++) {
                pixels[i] = (int) Math.floor(pf.getImageableWidth() * spaltenbreiten[i] / 100);
                Hilfsfunktionen.myDebug("Pixel für " + i + ": " + pixels[i]);
                sum += pixels[i];
            }

            Hilfsfunktionen.myDebug("Summe Pixel: " + sum);
            int diff = (sum - (int) pf.getImageableWidth());

            if (diff > 0)
                // Korrektoren auf Einstellen der Tabelle
                pixels[0] -= diff + 1;

            Hilfsfunktionen.myDebug("DRUCKEN: SUMME-Pixel: " + (sum - diff) + " BREITE GESAMT-Pixel: " + pf.getImageableWidth());
            Hilfsfunktionen.myDebug("Spalten: " + pixels.length);
            return pixels;
        }

        /**
         * Only the length of the percent array is used: every column gets ceil(width / count).
         * Example: 508.32 / 3 rounds up to 170, the sum 510 is 2 over the width (508), minus =
         * floor(2 / 3) = 0, so every column loses 1 and ends at 169.
         */
        private int[] prozent2pixel(PageFormat pf, int[] spalten) {
            Hilfsfunktionen.myDebug("INFO: prozent2pixel mit Array");

            int[] spaltenbreiten = spaltenbreitenInProzent(spalten);

            int[] pixels = new int[spaltenbreiten.length];

            int sum = 0;

            int sbreite = (int) Math.ceil(pf.getImageableWidth() / spaltenbreiten.length);
            Hilfsfunktionen.myDebug("TEST: pf.getImageableWidth()=" + pf.getImageableWidth() + " Anzahl Spalten: " + sbreite);

            for (int i = 0; i < spaltenbreiten.length; i++) {
                pixels[i] = sbreite;
                Hilfsfunktionen.myDebug("Pixel für " + i + ": " + pixels[i]);
                sum += pixels[i];
            }

            Hilfsfunktionen.myDebug("Summe Pixel: " + sum);
            int diff = (sum - (int) pf.getImageableWidth());
            int minus = (int) Math.floor(diff * 1.0 / spalten.length);

            if (diff > 0) {
                for (int i = 0; i < pixels.length; i++) {
                    // Korrektoren auf Einstellen der Tabelle
                    pixels[i] -= minus + 1;
                }
            }

            Hilfsfunktionen.myDebug("DRUCKEN: SUMME-Pixel: " + (sum - diff) + " BREITE GESAMT-Pixel: " + pf.getImageableWidth());
            Hilfsfunktionen.myDebug("Spalten: " + pixels.length);
            return pixels;
        }

        /**
         * DYNAMISCHE Spaltenbreite
         **/
        // Alle Spalten erhalten die gleiche Breite in Prozent.
        private int[] spaltenbreitenInProzent(int[] spalten) {
            // eineSpalteInProzent = die Breite einer Spalte in %
            int eineSpalteInProzent = Math.round(100 / (float) spalten.length);
            Hilfsfunktionen.myDebug("spaltenbreitenInProzent dyn: eineSpalte=" + eineSpalteInProzent);

            int[] spaltenInProzent = new int[spalten.length];
            int summeProzente = 0;

            for (int i = 0; i < spalten.length; i++) {
                spaltenInProzent[i] = eineSpalteInProzent;
                summeProzente += eineSpalteInProzent;
            }

            // Rundungsrest bis 100 % wird der ersten Spalte zugeschlagen
            spaltenInProzent[0] += (100 - summeProzente);
            Hilfsfunktionen.myDebug("Spalte 0 nach Korrektur: " + spaltenInProzent[0]);
            return spaltenInProzent;
        }

        /**
         * Only displayed columns get a width, each its share of the summed weights; for example
         * weights 1, 2, 1 give 25, 50 and 25. Any rounding residue up to 100 goes to the first
         * displayed column.
         */
        private float[] spaltenbreitenInProzent(ArrayList<Drucken2_Konfiguration_Spalten.Spalte> spalten) {
            /*
             * Bestimmung der Breite der angezeigten Spalten in Prozent
             * anhand ihres Anteils an der Summe der Gewichte
             */
            int summeGewichte = 0;
            int spaltenCounter = 0;
            for (Drucken2_Konfiguration_Spalten.Spalte spalte : spalten) {
                if (spalte.wirdAngezeigt()) {
                    summeGewichte += spalte.getGewicht();
                    spaltenCounter++;
                }
            }
            Hilfsfunktionen.myDebug("spaltenbreitenInProzent: summeGewichte=" + summeGewichte);


            float[] spaltenInProzent = new float[spaltenCounter];
            float summeProzente = 0;
            spaltenCounter = 0;
            for (int i = 0; i < spalten.size(); i++) {
                Hilfsfunktionen.myDebug("Alle Spalten #" + i + " " + spalten.get(i).getSpaltenname() + " " + spalten.get(i).wirdAngezeigt());
            }
            Hilfsfunktionen.myDebug("Sp.\t%\tsum");
            for (int i = 0; i < spalten.size(); i++) {
                if (spalten.get(i).wirdAngezeigt()) {
                    spaltenInProzent[spaltenCounter] = (spalten.get(i).getGewicht() * 1.0f / summeGewichte * 100);
                    summeProzente += spaltenInProzent[spaltenCounter];
                    Hilfsfunktionen.myDebug(spalten.get(i).getSpaltenname() + "\t--> " + spaltenInProzent[spaltenCounter] + "\tsum=" + summeProzente);
                    spaltenCounter++;
                }
            }
            Hilfsfunktionen.myDebug("spaltenbreitenInProzent: summeProzente=" + summeProzente);
            spaltenInProzent[0] += (100 - summeProzente);
            Hilfsfunktionen.myDebug("Spalte 0 nach Korrektur: " + spaltenInProzent[0]);
            return spaltenInProzent;
        }

        private int[] generiereSpaltenbreiteDynamisch(PageFormat pf, String zeile) {
            // One column per field after the type tag: "def###a###b" gives 2 equal columns. A
            // closing "###" ends the last field, so "def###a######" gives 2 too, the second empty.
            int[] temp = new int[zeile.split("###", -1).length - (zeile.endsWith("###") ? 2 : 1)];

            // The values only fix the column count, because the array overload of prozent2pixel
            // splits the width equally.
            for (int i = 0; i < temp.length; i++) {
                temp[i] = 1;
            }
            return prozent2pixel(pf, temp);
        }
    }

    /*
     * Mit den aktuell gesetzten Fonts einen bestimmten Font zurückgeben
     * anhand des Schlüsselworts rowType
     */
    private Font getFont(String rowType) {
        // Matches the type tag case-insensitively; def, defhead and any other unknown tag all get
        // defaultfont.
        Hilfsfunktionen.myDebug("getFont() --> Hole Schrift für Zeilentyp: " + rowType);
        if (rowType.equalsIgnoreCase("h1")) return headerfont1;
        if (rowType.equalsIgnoreCase("h2")) return headerfont2;
        if (rowType.equalsIgnoreCase("name")) return namefont;
        if (rowType.equalsIgnoreCase("normal")) return normalfont;
        if (rowType.equalsIgnoreCase("normalfett")) return normalfettfont;
        if (rowType.equalsIgnoreCase("protokoll")) return protokollfont;
        if (rowType.equalsIgnoreCase("sub")) return subtextfont;
        if (rowType.equalsIgnoreCase("copy")) return copyrightfont;
        if (rowType.equalsIgnoreCase("print")) return printtimefont;
        if (rowType.equalsIgnoreCase("licence")) return licencefont;
        return defaultfont;
    }
}
