/*
 * Imports pupils' AV and SV grade proposals from a semicolon-separated export file and hands them
 * to DB_Anfragen.saveAVSV_LUSD. When the frame is shown it hides the starter window and fills the
 * charset box. Choosing a file reads its lines with the selected charset and starts a background
 * thread. That thread finds five columns in the header by name, parses each data row (joining
 * records split over several lines), collects one entry per pupil in avsvListe and lists each
 * pupil in the output pane. Save is enabled only when that list is non-empty and a real charset
 * rather than the placeholder at index 0 is selected. Saving runs a second thread and then returns
 * to the starter window, while cancel returns without saving.
 */
package gui;

import config.PConfig;

import database.DB_Anfragen;

import helper.Hilfsfunktionen;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class GUI_LUSD_Daten_laden_avsv extends JFrame {
    
    
    /**
     * Window this import was opened from; it is hidden when this frame is shown and made visible
     * again by cancel or after the save thread finishes.
     */
    private final GUI_Starter gui_starter;
    /**
     * Used only by the save thread, which passes it the collected list.
     */
    private final DB_Anfragen db;
    
    /**
     * Lines of the import file, with entry 0 as the header. The parse thread rewrites entries in
     * place to remove double quotes, so after a parse the list no longer matches the file exactly.
     */
    private ArrayList<String> daten = new ArrayList<>();
    
    /**
     * Zero-based column positions found in the header by the parse thread; -1 means the column was
     * not found. They are set again on every import.
     */
    private int iKlassenname = -1;
    private int iSchuelernachname = -1;
    private int iSchuelervorname = -1;
    private int iSchuelerAV = -1;
    private int iSchuelerSV = -1;
    
    /**
     * Header names are compared case-insensitively, so a header field written as slr_nachname also
     * matches.
     */
    private String fSchuelernachname = "SLR_Nachname";
    private String fSchuelervorname  ="SLR_Vorname";
    private String fKlassenname      ="Klassenname";
    private String fSchuelerAV       ="Note_AV";
    private String fSchuelerSV       ="Note_SV";
    
    /**
     * Separator for both header and data rows. String.split treats it as a regular expression,
     * where a semicolon has no special meaning.
     */
    private String feldtrenner = ";";
    /**
     * Parsed pupils, one string each in the form Nachname###Vorname###Klasse###AV###SV. It is
     * cleared at the start of each parse and filled by the parse thread. The charset handler, the
     * save button and the save thread all read it, and whether it is empty decides if save may be
     * enabled.
     */
    private ArrayList<String> avsvListe = new ArrayList<>();
    
    /**
     * Absolute path of the last file read, empty until the first import; it preselects that file
     * the next time the chooser opens.
     */
    private String importPfad = "";

    public GUI_LUSD_Daten_laden_avsv(GUI_Starter gui_starter, DB_Anfragen db) {
        initComponents();
        this.gui_starter = gui_starter;
        this.db = db;
        initFrame();
    }
    
    private void initFrame(){
        // Icon
        setIconImage(new PConfig().getTaskbarIcon());
        
        // Frame zentrieren
        Hilfsfunktionen.centerFrame(this);
    }

    @SuppressWarnings("unchecked")
    
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        charset = new JComboBox<>();
        load_import_file = new JButton();
        save = new JButton();
        cancle = new JButton();
        jScrollPane2 = new JScrollPane();
        importoutput = new JEditorPane();
        progressbar = new JProgressBar();

        // The title bar close button does nothing, so the frame is left only through cancel or a
        // finished save, and both show the starter window again.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("LUSD-Datenimport");
        // Fires each time the frame becomes visible; formComponentShown fills the charset box
        // there rather than in the constructor.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        // Style 0 is Font.PLAIN.
        jLabel1.setFont(new Font("Noto Sans", 0, 24)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/import.png"))); // NOI18N
        jLabel1.setText("Daten aus der LUSD importieren - AV/SV");
        jLabel1.setFocusable(false);

        jLabel2.setText("Wählen Sie den Zeichensatz aus:");
        jLabel2.setFocusable(false);

        // The placeholder is index 0. Every check for a usable charset tests selectedIndex > 0, so
        // this entry never enables save.
        charset.setModel(new DefaultComboBoxModel<>(new String[] { "-- bitte wählen --" }));
        charset.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                charsetActionPerformed(evt);
            }
        });

        load_import_file.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/folder.png"))); // NOI18N
        load_import_file.setText("Importdatei wählen");
        load_import_file.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                load_import_fileActionPerformed(evt);
            }
        });

        save.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-save.png"))); // NOI18N
        save.setText("Daten sind korrekt, speichern!");
        // Save stays disabled until a parse has produced at least one pupil while a real charset
        // is selected.
        save.setEnabled(false);
        save.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveActionPerformed(evt);
            }
        });

        cancle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        cancle.setText("abbrechen");
        cancle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancleActionPerformed(evt);
            }
        });

        // Null restores the sizes the look and feel computes, so the group layout below governs
        // the scroll pane's size.
        jScrollPane2.setMaximumSize(null);
        jScrollPane2.setMinimumSize(null);

        importoutput.setEditable(false);
        importoutput.setContentType("text/html");
        // Shown until the first successful parse, which switches the pane to text/plain and
        // replaces this text with the pupil list.
        importoutput.setText("<html><body style=\"font-family:dialog; font-size:18pt; margin:3px\">\nDie Daten, die dieses Programm verarbeitet, können direkt aus der LUSD (Hessen) exportiert und in KoLiTo übernommen werden.<br>\nSie erhalten die LUSD-Datei, in dem Sie sich an der LUSD anmelden und im Menü auf den Punkt <b>\"Extras\"</b> --> <b>\"Berichte\"</b> .\nWählen Sie dann den Punkt <b>\"Leistungen\"</b> und dort <b>\"Vorschläge AV/SV\"</b> aus. Wählen Sie die Klassen aus durch einen Klick auf die Lupe.</br>\nWählen Sie als <b>Ausgabeformat \"CSV\"</b> sowie unter \"Weitere Parameter\" als Version <b>\"mit Noten\"</b>.\nKlicken Sie danach auf <b>\"Bericht erstellen\"</b>. Öffnen Sie diese Datei mit einem \nTabellenkalkulationsprogramm (bspw. MS Excel oder LibreOffice Calc) und speichern Sie als <b>Dateityp \"csv\"</b> ab.\nNun ist die Datei fertig für den Import in KoLiTo.\n<br>\n<b>Hinweis: Unter Excel gibt es evtl. mehrere Dateitypen mit der Endung \"csv\". Wählen Sie dabei NICHT die Mac- oder DOS-Variante sondern \"CSV - Trennzeichen getrennt\"!</b>\n<br>\n<hr>\n<span style=\"color:red\">Wählen Sie zum Import den Zeichensatz der Importdatei aus. Dies ist unter Windows meist \"windows-1252\" oder \"ISO-8859-15\". Wählen Sie danach die Importdatei.<br>\n<b>Der Import kann - abhängig von der Anzahl an SchülerInnen - einige Zeit dauern. Ist der Import beendet, erhalten Sie hier eine Übersicht über die importierten Daten.</b><br>Prüfen Sie, ob \nNamen mit Umlauten korrekt dargestellt werden. Falls nicht, probieren Sie einen anderen Zeichensatz und importieren erneut.<br>Sind alle Daten korrekt, können Sie die Daten speichern. </span>\n</body></html>\n");
        jScrollPane2.setViewportView(importoutput);

        progressbar.setFocusable(false);
        progressbar.setStringPainted(true);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane's preferred width is 0 and it stretches to the width of the other rows,
        // so the long help text does not widen the window. The flexible gap after the file button
        // has a preferred width of 251.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(progressbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(cancle)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(save))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(18, 18, 18)
                        .addComponent(charset, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(load_import_file)
                            .addComponent(jLabel1))
                        .addGap(0, 251, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The scroll pane is the only component given an unlimited height here, so it takes any
        // extra height, while the rows keep fixed 18-pixel gaps.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(charset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(load_import_file)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(progressbar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(save)
                    .addComponent(cancle))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Lets the user pick one file, reads all its lines with the charset currently selected,
     * remembers the path and starts the background parse. Nothing changes if the dialog is
     * cancelled.
     */
    private void load_import_fileActionPerformed(ActionEvent evt) {

        JFileChooser fc = new JFileChooser();
        fc.setApproveButtonText("Daten einlesen");
        fc.setMultiSelectionEnabled(false);
        if (!importPfad.isEmpty()){
        fc.setSelectedFile(new File(importPfad));
        }
        // The extension test is case-sensitive: daten.csv is listed, DATEN.CSV is not. Directories
        // stay visible so the user can navigate.
        fc.setFileFilter(new javax.swing.filechooser.FileFilter() {

            @Override
            public boolean accept(File f) {
                return f.getName().endsWith(".csv") || f.isDirectory();
            }

            @Override
            public String getDescription() {
                return "*.csv";
            }
        });

        if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {
            importoutput.setText("");
            // Save stays disabled until the import has ended.
            save.setEnabled(false);
            // Reads the file with the charset name shown in the box. Using another charset needs a
            // new import, because changing the box later does not read the file again.
            daten = Hilfsfunktionen.leseDatei(fc.getSelectedFile().getAbsolutePath(), charset.getSelectedItem().toString());
            importPfad = fc.getSelectedFile().getAbsolutePath();
            verarbeiteDatenLUSD_AVSV(daten);
        }
    }


    

    /**
     * Returns to the starter window without saving; the parsed list goes with the disposed frame.
     */
    private void cancleActionPerformed(ActionEvent evt) {
        gui_starter.setVisible(true);
        this.dispose();
    }


    private void saveActionPerformed(ActionEvent evt) {
        // Also guards against an empty list, because saving would otherwise replace nothing with
        // nothing and close the window. Save is disabled first, so a second click starts no
        // second save.
        if (save.isEnabled() && !avsvListe.isEmpty()) {
            save.setEnabled(false);
            saveDatenLUSD_AVSV();
        } else {
            importoutput.setText("Sie müssen einen Zeichensatz sowie eine Importdatei wählen!");
        }
    }

    /**
     * Changing the charset only decides again whether save is allowed; it does not parse the file
     * again. Example: after a parse with 30 pupils, choosing the placeholder disables save, and
     * choosing any real charset enables it again.
     */
    private void charsetActionPerformed(ActionEvent evt) {
        if (!avsvListe.isEmpty() && charset.getSelectedIndex() > 0) {
            save.setEnabled(true);
        } else {
            save.setEnabled(false);
        }
    }

    /**
     * Hides the starter window and appends every charset name the JVM reports after the
     * placeholder, in the sorted order of availableCharsets.
     */
    private void formComponentShown(ComponentEvent evt) {
       
        gui_starter.setVisible(false);
        Charset.availableCharsets().keySet().forEach((charsetName) -> {
            charset.addItem(charsetName);
        });
        // If windows-1252 is not among them, the non-editable box keeps the placeholder selected.
        // The selection change fires charsetActionPerformed, which keeps save disabled because no
        // pupils are loaded yet.
        charset.setSelectedItem("windows-1252");
    }
    

    /**
     * Gibt den 0-basierten Index des Feldes in der Kopfzeile zurück, das
     * (ohne Beachtung der Groß-/Kleinschreibung) dem übergebenen String entspricht
     *
     * @param spaltenname gesuchter Spaltenname
     * @param kopfzeile Felder der Kopfzeile
     *
     * @return Index des Feldes oder -1, falls nicht gefunden
     */
    private int getIndexFromName(String spaltenname, String[] kopfzeile) {

        int i = 0;

        // Stops at the first match, so with duplicate header names the leftmost column wins.
        while ((i < kopfzeile.length) && (!kopfzeile[i].equalsIgnoreCase(spaltenname))) {
            i++;
        }
        if (i < kopfzeile.length) {
            return i;
        }

        return -1;
    }
    
    private JProgressBar getPB(){
    return progressbar;
}
    
 
    /**
     * Verarbeitet die SuS inkl. Noten AV/SV in einem eigenen Thread
     * @param daten Zeilen der Importdatei
     */
private void verarbeiteDatenLUSD_AVSV(ArrayList<String> daten) {
          this.daten = daten;
          System.out.println("ANZAHL ZEILEN AUS DATEI: " + this.daten.size());
          // The parse runs off the event thread so the window stays responsive for large files.
          // The Runnable reads the field daten, not this parameter.
          new Thread(runVerarbeitung1).start();
}

/**
 * Parses daten into avsvListe. It finds the five columns in the header, then for each later line
 * it skips blank rows, joins records split across lines, reads the five fields, fills missing
 * grades with "-" and skips rows without a surname. At the end it decides on the event thread
 * whether save is enabled.
 */
Runnable runVerarbeitung1 = new Runnable() {

      @Override
      public void run() {
          boolean error = false;
          
          // Line 0 is always read as the header. Every later line is data. Column positions are
          // taken from the header by name, so the column order in the file does not matter. An
          // empty file has no columns and is refused.
          String kopfzeile[] = Hilfsfunktionen.trenneString(daten.isEmpty() ? "" : daten.get(0), feldtrenner);
          // Each failed lookup only sets error and does not stop, so all five columns are looked
          // up before the decision. The indices stay in the fields for the row loop.
          iKlassenname= getIndexFromName(fKlassenname, kopfzeile);
          if (iKlassenname == -1) {
              error = true;
          }
          iSchuelernachname = getIndexFromName(fSchuelernachname, kopfzeile);
          if (iSchuelernachname == -1) {
              error = true;
          }
          iSchuelervorname=getIndexFromName(fSchuelervorname, kopfzeile);
          if (iSchuelervorname == -1) {
              error = true;
          }
          iSchuelerAV=getIndexFromName(fSchuelerAV, kopfzeile);
          if (iSchuelerAV == -1) {
              error = true;
          }
          iSchuelerSV=getIndexFromName(fSchuelerSV, kopfzeile);
          if (iSchuelerSV == -1) {
              error = true;
          }
          
          // All five columns are required. If any one is missing, a single error dialog is shown,
          // no data row is read and the pupils of an earlier file are dropped.
          if (error) {
              avsvListe.clear();
              GUI_ErrorDialog ed = new GUI_ErrorDialog(getThis(), true, "Die Datei konnte nicht eingelesen werden. Sie entspricht nicht den Voraussetzungen. Bitte prüfen Sie die Datei.", "Fehler");
              ed.setVisible(true);
          } else {
              Hilfsfunktionen.myDebug("### Keine Fehler beim Parsen der Spaltenköpfe ###");
              
              Hilfsfunktionen.myDebug("\n--- Verarbeite " + (daten.size() - 1) + " Datensätze ---\n");

              // Liste leeren
              avsvListe.clear();
              // Ausgabefeld anpassen; the output and the save button are changed on the event
              // thread, in this order.
              SwingUtilities.invokeLater(() -> {
                  importoutput.setContentType("text/plain");
                  importoutput.setText("");
              });
              JProgressBar pb=getPB();
              // Maximum is the number of data lines; for example a file of 31 lines gives 30. The
              // bar can jump forward, because lines consumed by a join are skipped by the loop.
              pb.setMaximum(daten.size()-1);
              pb.setValue(0);

              for (int i=1; i <daten.size();i++) {
            	  pb.setValue(i);
            	  
                  Hilfsfunktionen.myDebug("INFO Datensatz: " + i + " --> " + daten.get(i));
                  
                  // Quotes are removed before the blank test, so a line holding only "" counts as
                  // empty. A line is skipped when, after trimming, it is empty or starts with
                  // eight semicolons, whatever follows them.
                  daten.set(i, daten.get(i).replaceAll("\"", ""));

                  // Wenn die Zeile nur leere Elementen enthält (fängt also mit ;;;;;;;;) ist -> überspringen
                  // oder die ganze Zeile leer ist
                  if (daten.get(i).trim().startsWith(";;;;;;;;") || daten.get(i).trim().isEmpty()) {
                      Hilfsfunktionen.myDebug("--- leere Zeile gefunden, überspringe ---");
                      
                      
                  } else {
                      // weiter verarbeiten
                      if (!daten.get(i).isEmpty()) {
                          Hilfsfunktionen.myDebug("TEST: i="+i+" -> "+daten.get(i));
                          daten.set(i, daten.get(i).replaceAll("\"", ""));
                          // Ein Datensatz kann über mehrere Zeilen gehen. Dazu wird geschaut, ob die
                          // Zeile genug Spalten beinhaltet. Wenn nicht, werden die Folgezeilen angehängt.
                          String concatRow = daten.get(i);
                          // A record may be split over several physical lines. String.split drops
                          // trailing empty fields, so "a;b;c;;;" counts as 3 fields, not 6. Any
                          // line but the last with fewer than 20 such fields starts a join of the
                          // following lines.
                          if (concatRow.split(feldtrenner).length < 20 && i < daten.size() - 1) {
                              Hilfsfunktionen.myDebug("TEST evtl. kaputte Zeile...");
                              int row = i+1;
                              // Appends the next lines one by one until it reaches a line ending
                              // in 20 semicolons or the end of the file. That terminating line is
                              // left out, and the line after it, if any, is appended.
                              do {
                                  Hilfsfunktionen.myDebug("TEST i="+row);
                                  daten.set(row, daten.get(row).replaceAll("\"", ""));
                                  concatRow += daten.get(row);                                  
                                  row++;
                              } while (row < daten.size() && !daten.get(row).endsWith(";;;;;;;;;;;;;;;;;;;;"));
                              // die Zeile (row+1) wird noch angehängt
                              if (row + 1 < daten.size()) {
                                  concatRow += daten.get(row+1);
                              }
                              // i auf die letzte zusammengesetzte Zeile setzen
                              i = row+1;
                              // alle Whitespace-Zeichen entfernen
                              concatRow = concatRow.replaceAll("\\s+", "");
                              Hilfsfunktionen.myDebug("TEST zusammengesetzte Zeile: "+concatRow);
                              Hilfsfunktionen.myDebug("TEST neues i="+i);
                          }
                          // Der Datensatz ist vollständig...jetzt wird das Array mit den Elementen (Schülerdaten) erzeugt
                          // The limit -1 keeps the empty fields at the end of the line. A line too
                          // short for a column leaves that value and the ones read after it empty.
                          String schuelerVorname = "";
                          String schuelerNachname = "";
                          String schuelerAV = "";
                          String schuelerSV = "";
                          String schuelerKlasse = "";
                          String[] felder = concatRow.split(feldtrenner, -1);
                          try {
                              schuelerVorname = felder[iSchuelervorname].trim();
                              schuelerNachname = felder[iSchuelernachname].trim();
                              schuelerAV = felder[iSchuelerAV].trim();
                              schuelerSV = felder[iSchuelerSV].trim();
                              // The class is stored in upper case, so 10a and 10A give the same
                              // class.
                              schuelerKlasse = felder[iKlassenname].trim().toUpperCase();
                          } catch (ArrayIndexOutOfBoundsException e) {
                              // The row is not dropped here. Fields read before the failing index
                              // keep their values, and the surname check below decides whether the
                              // row is kept.
                              Hilfsfunktionen.myDebug("### FEHLER bei Datensatz " + i + ": " + concatRow);
                          }
                          // Wenn Noten fehlen -> entsprechende Felder mindestens mit - besetzen...
                          schuelerAV = (schuelerAV.isEmpty())? "-" : schuelerAV;
                          // Example: an empty AV field with SV 2 becomes AV "-" and SV 2.
                          schuelerSV = (schuelerSV.isEmpty())? "-" : schuelerSV;

                          Hilfsfunktionen.myDebug("INFO verarbeite Name: " + schuelerNachname + ", " + schuelerVorname + " Klasse: " + schuelerKlasse + " AV: " + schuelerAV + " SV: " + schuelerSV);
                          if (schuelerNachname.trim().isEmpty()) {
                              Hilfsfunktionen.myDebug("### Überspringe Zeile, da leeres Feld! ###");
                          } else {
                              // Each pupil is appended on the event thread. The pane is already
                              // text/plain here because that switch was queued earlier on the same
                              // thread, and invokeLater keeps the order.
                              String zeile = schuelerNachname + ", " + schuelerVorname + " (" + schuelerKlasse + ", AV: " + schuelerAV + ", SV: " + schuelerSV + ")\n";
                              SwingUtilities.invokeLater(() -> importoutput.setText(importoutput.getText() + zeile));
                              // The ### form is what the save thread passes on unchanged to
                              // saveAVSV_LUSD.
                              avsvListe.add(schuelerNachname + "###" + schuelerVorname + "###" + schuelerKlasse + "###" + schuelerAV + "###" + schuelerSV);
                          }
                      } else {
                          Hilfsfunktionen.myDebug("+++ überspringe Datensatz, da leer: " + i);
                      }
                  }
              }
          }
          //Ende der GUI-Verarbeitung
          SwingUtilities.invokeLater(() -> {
              // Runs after every parse, including the error path, where the empty list disables
              // save. The charset is checked again because the user may have changed it during the
              // parse.
              if (!avsvListe.isEmpty() && charset.getSelectedIndex() > 0) {

                  importoutput.setText(importoutput.getText() + "---------------------------------------------------------------------\n" + "Daten von " + avsvListe.size() + " Schülerinnen und Schüler importiert");
              
                  save.setEnabled(true);
              } else {
                  save.setEnabled(false);
              }
          });
      }
};
    
    private JButton cancle;
    private JComboBox charset;
    private JEditorPane importoutput;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane2;
    private JButton load_import_file;
    private JProgressBar progressbar;
    private JButton save;
    
    /**
     * Inside the anonymous Runnable, this refers to the Runnable, so the frame is fetched through
     * this method to serve as the error dialog's owner.
     */
    private JFrame getThis(){
        return this;
    }
    
    /**
     * Starts the save thread so the event thread returns at once.
     */
    private void saveDatenLUSD_AVSV(){
        new Thread(runVerarbeitung2).start();
    }
    
    /**
     * Hands the whole list and the progress bar to the database layer, then shows the starter
     * window and disposes this frame. Those last two steps run only if saveAVSV_LUSD returns
     * normally.
     */
    Runnable runVerarbeitung2 = new Runnable(){
        
        public void run(){
        // AV/SV-Liste in der Datenbank speichern
         db.saveAVSV_LUSD(avsvListe,progressbar);
         // dann zurück zu GUI_Starter
          gui_starter.setVisible(true);
          // getFrame supplies the outer frame, because this inside the Runnable is not the JFrame.
          getFrame().dispose();
        }
    };
    
    private JFrame getFrame(){
    return this;
}
}
