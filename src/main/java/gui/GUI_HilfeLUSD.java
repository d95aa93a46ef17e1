/*
 * Shows a fixed German help text in a frame of its own. The text explains how to produce the three
 * CSV files for the import and what each must contain. The constructor builds the heading, the
 * scrolling read-only text area and the close button, then places the window over the starter
 * window. Closing by button or by window frame disposes the frame. The only data is the constant
 * text.
 */
package gui;

import config.PConfig;

import helper.Hilfsfunktionen;

/**
 * Hilfe zur Erstellung der drei LUSD-Importdateien (Notenliste, Bemerkungsliste, AV/SV-Liste).
 * Ein eigenes Fenster, damit die Hilfe offen bleiben kann, während ein Importfenster das
 * Hauptfenster ausblendet.
 */
public final class GUI_HilfeLUSD extends javax.swing.JFrame {

    /**
     * The text is built from literals joined by the compiler into one constant. "\n" ends
     * paragraphs, "•" marks notes, and three-space indents mark the required column lists. Because
     * the area wraps by word, lines break only at "\n" or at the area's width. The text names the
     * import order, the CSV format rules, and the exact column names expected for the grade list,
     * the remark list and the AV/SV list. Keep it in step with the import whenever a column name
     * or a rule changes there.
     */
    private static final String HILFETEXT =
            "KoLiTo 3 liest drei CSV-Dateien aus der LUSD ein (Menü Daten → LUSD-Import). "
            + "Die drei Menüpunkte sind nur mit einer gültigen Lizenz aktiv.\n"
            + "\n"
            + "Importieren Sie zuerst die Notenliste: Beim Speichern der Notenliste wird die Datenbank "
            + "vollständig geleert (Klassen mit den Konferenzangaben, Schüler/innen, Noten, Fehlzeiten "
            + "und alle Bemerkungen). "
            + "Bemerkungsliste und AV/SV-Liste werden danach den schon vorhandenen Schülerinnen und "
            + "Schülern zugeordnet.\n"
            + "\n"
            + "ALLGEMEIN (für alle drei Dateien)\n"
            + "\n"
            + "• Dateityp: CSV mit Semikolon (;) als Trennzeichen. Der Dateiname muss auf \".csv\" "
            + "(klein geschrieben) enden, sonst zeigt die Dateiauswahl die Datei nicht an. "
            + "Speichern Sie in Excel als \"CSV (Trennzeichen-getrennt)\", nicht als Mac- oder DOS-Variante.\n"
            + "• Die erste Zeile ist die Kopfzeile mit den Spaltennamen. Die Spalten werden über ihren Namen "
            + "gefunden: Die Reihenfolge ist beliebig, Groß-/Kleinschreibung spielt keine Rolle, aber der "
            + "Name muss den ganzen Zelleninhalt bilden (ohne Zusätze oder Leerzeichen). Weitere Spalten "
            + "werden nicht beachtet. Fehlt eine der unten genannten Spalten, erscheint die Meldung "
            + "\"Die Datei konnte nicht eingelesen werden ...\" und es wird nichts übernommen.\n"
            + "• Anführungszeichen (\") werden entfernt. Ein Semikolon innerhalb eines Feldes trennt "
            + "deshalb trotzdem: Kein Feld darf ein Semikolon enthalten.\n"
            + "• Leere Zeilen und Zeilen, die mit acht Semikolons (;;;;;;;;) beginnen, werden übersprungen.\n"
            + "• Zeichensatz: Stellen Sie im Importfenster zuerst den Zeichensatz der Datei ein und wählen "
            + "Sie danach die Datei. Vorausgewählt ist \"windows-1252\" (üblich für Excel unter Windows), "
            + "für UTF-8-Dateien wählen Sie \"UTF-8\". Die Datei wird mit dem Zeichensatz gelesen, der beim "
            + "Wählen der Datei eingestellt ist. Werden Umlaute falsch angezeigt, stellen Sie einen anderen "
            + "Zeichensatz ein und wählen die Datei erneut. Speichern geht nur, wenn ein Zeichensatz "
            + "(nicht \"-- bitte wählen --\") eingestellt ist.\n"
            + "• Klassennamen werden in Großbuchstaben übernommen (aus \"05a\" wird \"05A\").\n"
            + "\n"
            + "1. NOTENLISTE (Daten → LUSD-Import → Notenliste)\n"
            + "\n"
            + "In der LUSD: Extras → Berichte → Leistungen → \"Schüler-Noten\", Ausgabeformat \"CSV\", "
            + "unter \"Weitere Parameter\" die Version \"mit Fehlzeiten\".\n"
            + "Eine Zeile je Schüler/in und Fach. Diese Spalten müssen vorhanden sein:\n"
            + "   SLR_Name – Name der Schülerin/des Schülers (Nachname, Vorname)\n"
            + "   Stufe – Jahrgangsstufe\n"
            + "   KL_Name – Klassenname\n"
            + "   KL_Kuerzel – Kürzel der Klassenlehrkraft\n"
            + "   Fach – Fach\n"
            + "   Note – Note im Fach\n"
            + "   KursLehrer – Kürzel der Fachlehrkraft\n"
            + "   Klasse_Kurs – Klasse bzw. Kurs\n"
            + "   Kurs – Kursbezeichnung\n"
            + "   FehltageKlasse_Ges – Fehltage gesamt\n"
            + "   FehltageKlasse_ue – Fehltage unentschuldigt\n"
            + "   Fehlstunden_Ges – Fehlstunden gesamt\n"
            + "   Fehlstunden_ue – Fehlstunden unentschuldigt\n"
            + "   FehlStundenKlasse_Ges – Fehlstunden der Klasse gesamt\n"
            + "   FehlStundenKlasse_ue – Fehlstunden der Klasse unentschuldigt\n"
            + "Hinweise:\n"
            + "• Die erste Spalte jeder Datenzeile muss eine Zahl sein (z. B. eine laufende Nummer). Eine "
            + "Zeile, deren erste Spalte keine Zahl ist, gilt als Fortsetzung der Zeile davor (Zeilenumbruch "
            + "in einem Feld). Vermeiden Sie Zeilenumbrüche in Feldern.\n"
            + "• Zeilen mit genau gleichem SLR_Name werden zu einer Schülerin/einem Schüler zusammengefasst, "
            + "die Fächer werden gesammelt.\n"
            + "• Fehlstunden_Ges und Fehlstunden_ue werden über alle Zeilen einer Schülerin/eines Schülers "
            + "addiert. Sie müssen deshalb in jeder Zeile eine ganze Zahl enthalten (auch 0, nicht leer).\n"
            + "\n"
            + "2. BEMERKUNGSLISTE (Daten → LUSD-Import → Bemerkungsliste)\n"
            + "\n"
            + "In der LUSD: Extras → Berichte → Leistungen → \"Schüler Zeugnisbemerkungen\", "
            + "Ausgabeformat \"CSV\".\n"
            + "Diese Spalten müssen vorhanden sein:\n"
            + "   Schülername – Name, genau wie SLR_Name in der Notenliste\n"
            + "   Klassennamen – Klasse, genau wie in der Notenliste\n"
            + "   Bemerkungstext – Text der Bemerkung\n"
            + "   Bemerkung-Kuerzel – muss vorhanden sein, wird aber nicht ausgewertet\n"
            + "   Lehrerkuerzel – muss vorhanden sein, wird aber nicht ausgewertet\n"
            + "Hinweise:\n"
            + "• Auch hier muss die erste Spalte jeder Datenzeile eine Zahl sein; eine Zeile, deren erste "
            + "Spalte keine Zahl ist, gilt als Fortsetzung der Zeile davor.\n"
            + "• Zeilen mit leerem Bemerkungstext werden übersprungen.\n"
            + "• Die Bemerkungen werden über Schülername und Klassennamen zugeordnet. Der Platzhalter "
            + "@VNAME im Text wird durch den Schülernamen ersetzt.\n"
            + "• Beim Speichern werden alle zuvor importierten LUSD-Bemerkungen (aller Jahrgangsstufen) "
            + "ersetzt.\n"
            + "\n"
            + "3. AV/SV-LISTE (Daten → LUSD-Import → AV/SV)\n"
            + "\n"
            + "Exportieren Sie aus der LUSD eine Liste mit den Noten für Arbeits- und Sozialverhalten im "
            + "Format \"CSV\".\n"
            + "Diese Spalten müssen vorhanden sein:\n"
            + "   SLR_Nachname – Nachname\n"
            + "   SLR_Vorname – Vorname\n"
            + "   Klassenname – Klasse, genau wie in der Notenliste\n"
            + "   Note_AV – Note für das Arbeitsverhalten\n"
            + "   Note_SV – Note für das Sozialverhalten\n"
            + "Hinweise:\n"
            + "• Jede Datenzeile muss mindestens 20 Felder haben. Leere Felder am Zeilenende zählen dabei "
            + "nicht mit, mindestens ein Feld ab dem 20. muss also gefüllt sein. Kürzere Zeilen werden als "
            + "umbrochener Datensatz behandelt und mit den folgenden Zeilen zusammengesetzt.\n"
            + "• Die erste Spalte muss hier keine Zahl sein.\n"
            + "• Zeilen ohne SLR_Nachname werden übersprungen. Eine leere Note wird als \"-\" übernommen.\n"
            + "• Die Zuordnung erfolgt über \"SLR_Nachname, SLR_Vorname\" (mit Komma und Leerzeichen), das "
            + "genau dem SLR_Name der Notenliste entsprechen muss, und über den Klassennamen. Nicht "
            + "gefundene Schüler/innen werden übergangen.\n";

    /**
     * Creates new form GUI_HilfeLUSD
     *
     * @param starter Hauptfenster, über dem die Hilfe erscheint
     */
    public GUI_HilfeLUSD(GUI_Starter starter) {
        // initComponents has to run first: initFrame places the window by its size, and that size
        // is set only by the pack at the end of initComponents.
        initComponents();
        initFrame(starter);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created here, before its properties are set and before the layout
        // refers to it.
        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        hilfetext = new javax.swing.JTextArea();
        schliessen = new javax.swing.JButton();

        // Closing the window releases the frame instead of hiding it, so it is not kept for reuse.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Hilfe zur Erstellung der LUSD-Importdatei");

        // Style 1 is Font.BOLD, so the heading is bold at 19 points.
        jLabel1.setFont(new java.awt.Font("Noto Sans", 1, 19)); // NOI18N
        // The leading slash resolves the image from the classpath root, so it has to be packed
        // under /ressources.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/help-contents.png"))); // NOI18N
        jLabel1.setText("Hilfe zur Erstellung der LUSD-Importdateien");

        // Read-only, but the text can still be selected and copied.
        hilfetext.setEditable(false);
        // Seventy columns and 28 rows set the preferred size of the area, and with it the size of
        // the packed window. Word wrapping keeps every line inside that width, so no horizontal
        // scrolling is needed.
        hilfetext.setColumns(70);
        hilfetext.setLineWrap(true);
        hilfetext.setRows(28);
        hilfetext.setWrapStyleWord(true);
        hilfetext.setText(HILFETEXT);
        // Setting the text moves the caret to its end, which would scroll the view to the bottom;
        // putting it back to 0 opens the help at its first line.
        hilfetext.setCaretPosition(0);
        jScrollPane1.setViewportView(hilfetext);

        schliessen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        schliessen.setText("schließen");
        // The listener only forwards the click to schliessenActionPerformed.
        schliessen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                schliessenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the scroll pane spans the full width. The heading sits on the left,
        // followed by a gap that can stretch. The button is pushed to the right edge by a gap that
        // can grow from 0 to Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(schliessen)))
                .addContainerGap())
        );
        // Vertically, the order is heading, 18-pixel gap, scroll pane, 18-pixel gap, button. Only
        // the scroll pane may grow to Short.MAX_VALUE, so a taller window enlarges just the text
        // area.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(schliessen)
                .addContainerGap())
        );

        // Packing sizes the window to the preferred sizes set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void schliessenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_schliessenActionPerformed
        // Same effect as closing the window by its frame, since DISPOSE_ON_CLOSE is set.
        dispose();
    }//GEN-LAST:event_schliessenActionPerformed

    private void initFrame(GUI_Starter starter) {
        // The taskbar icon comes from a new PConfig instance.
        setIconImage(new PConfig().getTaskbarIcon());
        // A null starter is allowed; the window is then placed by Hilfsfunktionen.centerFrame
        // instead of over the main window.
        if (starter != null) {
            // setLocationRelativeTo centres this window over the starter window.
            setLocationRelativeTo(starter);
        } else {
            Hilfsfunktionen.centerFrame(this);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextArea hilfetext;
    /**
     * The heading label and scroll pane are used only in initComponents.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The only control in the window; its click goes to schliessenActionPerformed.
     */
    private javax.swing.JButton schliessen;
    // End of variables declaration//GEN-END:variables
}
