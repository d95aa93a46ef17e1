/*
 * Main window of a conference-list tool. The user picks a year group, then a class, then a
 * student, and edits the class's meeting header (minute taker, date, attendance list, start and
 * end time) above a panel with that student's details. Three linked combo boxes drive the flow: a
 * year-group change refills the classes, a class change loads the header from the database and
 * fills the student list, and a student change swaps in or reloads the detail panel. While code
 * refills boxes, the isFilling and isClearing flags make the listeners ignore the events. Each
 * user edit clears isSaved, and saveAllData writes pending changes before the next selection
 * change or on exit. main reads theme and scaling from the database and sets up the look and feel;
 * the constructor then takes an application lock, checks for a leftover update archive and may
 * start a background update check.
 */
package gui;

import com.formdev.flatlaf.FlatDarculaLaf;
import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatIntelliJLaf;
import com.formdev.flatlaf.FlatLightLaf;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import myupdater.GUI_DIALOG_check4updates;
import myupdater.GUI_Updater;

import printing.GUI_Drucken_Protokolle;
import printing.GUI_Drucken_Statistik;
import printing.GUI_Drucken_UebersichtNoten;

/**
 * Hauptanwendung und Klasse
 */
public final class GUI_Starter extends javax.swing.JFrame {

    /**
     * Reference to the frame itself. Inside anonymous classes such as the update Runnable, this
     * would mean the anonymous instance, so this field is used there instead. It is also passed as
     * parent to the status page, the update dialogs and the statistics print dialog.
     */
    private GUI_Starter starter = this;

    /**
     * Student whose details are shown, read from the detail panel after each student change.
     * saveAllData reads it, and the save runs before it is replaced, so remarks are written for
     * the student being left.
     */
    private datatypes.Schueler aktuellerSchueler;
    /**
     * One database access object, passed to every dialog and panel opened from this frame, so they
     * all work on the same connection settings as the header code.
     */
    private final database.DB_Anfragen db = new database.DB_Anfragen();

    /**
     * Detail panel of the current student, or null while the status page is shown. showStatusFrame
     * resets it so the next student selection builds a new panel. saveAllData writes remarks only
     * while it is set.
     */
    private FRAME_SItem fItem = null;

    private boolean notReadyLoading = true;
    /**
     * True while the header and the student remarks match the database. Only setSavedIcon changes
     * it, and that also enables the save icon while it is false. The guarded listeners set it to
     * false; saveAllData and formComponentShown set it back to true.
     */
    private boolean isSaved = true;
    /**
     * Set while code fills or clears combo boxes, so the action and item listeners ignore the
     * events fired by removeAllItems, addItem and setSelectedItem. Each method that sets it resets
     * it to false at its end, so callers that chain several of these methods must set it again
     * between the calls.
     */
    private boolean isFilling = false;
    /**
     * Set only inside clearFields, so the caret listeners of the three text fields don't mark the
     * data unsaved while the fields are emptied.
     */
    private boolean isClearing = false;

    /**
     * Last text the caret listeners saw in the minute-taker, date and attendance fields. Each
     * non-clearing caret update overwrites it.
     */
    private String oldProtokollant;
    private String oldDatum;
    private String oldAnwesenheit;
    private String oldBeginn;
    private String oldEnde;
    /**
     * Class loaded last. klassenCBActionPerformed compares the selection with it to ignore repeat
     * events for the same class. saveAllData writes the header under it on a class or year-group
     * change, because by then the box already shows the new choice. clearCB_Klassen resets it to
     * the empty string.
     */
    private String oldKlasse = "";
    /**
     * Year group chosen last, compared with jgstCB so that events which don't change the year
     * group are skipped. clearCB_Jgst resets it to the empty string, so the next real choice
     * always counts as a change.
     */
    private String oldJGST = "";

    /**
     * Year-group selector. Every fill or clear in this class adds the placeholder "---" first, so
     * index 0 is the placeholder and real year groups start at index 1.
     */
    public javax.swing.JComboBox jgstCB;
    /**
     * Class selector for the chosen year group, with "---" at index 0. klassenCBActionPerformed
     * treats index 1 and up as real classes.
     */
    public javax.swing.JComboBox klassenCB;

    /**
     * Standardkonstruktor
     */
    public GUI_Starter() {
        // prüfen, ob die Anwendung bereits gesperrt ist
        if (helper.Hilfsfunktionen.isLocked()) {
            helper.Hilfsfunktionen.myDebug("KoLiTo ist gesperrt!");
            // A lock exists from an earlier start. The second button means another instance is
            // running: the process exits and leaves that lock in place. The first button treats
            // the lock as stale, removes it and continues the start.
            GUI_YesNoDialog yesno = new GUI_YesNoDialog(this, true,
                    "Es scheint, als läuft KoLiTo 3 bereits. Bitte prüfen Sie dies.",
                    "Es läuft nicht, starten.", "Ja, es läuft schon.");
            yesno.setVisible(true);
            if (yesno.getReturnStatus() == GUI_YesNoDialog.RET_ZWEITER) {
                helper.Hilfsfunktionen.myDebug("Abbruch");
                System.exit(0);
            } else {
                helper.Hilfsfunktionen.removeLock();
            }
        } else {
            helper.Hilfsfunktionen.myDebug("KoLiTo ist nicht gesperrt!");
        }
        // The lock is taken only after the check above. The update-archive prompt below and the
        // exit paths in schliesseProgramm remove it again before System.exit.
        helper.Hilfsfunktionen.lockApp();
        // Components must exist before initFrame adds the student placeholder, and before
        // showStatusFrame and the update dialogs use contentPanel and the frame as parent.
        initComponents();
        initFrame();
        // zunächst alle nicht vorhandenen Details in der DB nachlegen
        db.insertFehlendeDaten();

        // The status page fills the content area until a student is chosen; formComponentShown
        // replaces it again when the frame appears.
        showStatusFrame();

        // Update zunächst installieren, bevor prüfen
        if (helper.Hilfsfunktionen.existiertDatei(
                config.PConfig.getVerzeichnis() + "update.zip")) {
            // A leftover update archive in the program directory triggers this prompt. The first
            // button releases the lock and quits, so the archive can be unpacked first. The second
            // button continues the normal start.
            GUI_YesNoDialog yesno = new GUI_YesNoDialog(this, true,
                    "Es ist noch eine Updatedatei (update.zip) vorhanden.\n"
                    + "Falls Sie die Updatedatei noch nicht installiert haben,\n"
                    + "beenden Sie KoLiTo 3 und entpacken diese zunächst.\n"
                    + "Vergessen Sie nicht, die Updatedatei nach dem Entpacken zu löschen.\n"
                    + "Wollen Sie KoLiTo 3 jetzt beenden und zunächst entpacken?",
                    "ja", "nein");
            yesno.setVisible(true);
            if (yesno.getReturnStatus() == GUI_YesNoDialog.RET_ERSTER) {
                helper.Hilfsfunktionen.myDebug("INFO Abbruch, erst löschen");
                helper.Hilfsfunktionen.removeLock();
                System.exit(0);
            }
        }

        // The background update check runs unless a marker file named noautoupdates exists in the
        // config subfolder of the program directory. Only the file's existence is tested, not its
        // content.
        if (!(
                new java.io.File(
                        config.PConfig.getVerzeichnis()
                        + System.getProperty("file.separator")
                        + "config" + System.getProperty("file.separator")
                        + "noautoupdates").exists())) {
            // Updatemeldung starten, wenn nicht noautoupdates existiert
            starteUpdateThread();
        } else {
            System.out.println("Es wird nicht auf Autoupdates geprüft.");
        }
    }

    /**
     * This method is called from within the constructor to initialize the
     * component. WARNING: Do NOT modify this code. The content of this method
     * is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        contentPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        anzahlSchueler = new javax.swing.JLabel();
        klassenCB = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        klassenlehrer = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        protokollant = new javax.swing.JTextField();
        anwesenheitsliste = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        datum = new javax.swing.JTextField();
        beginn = new javax.swing.JLabel();
        ende = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        endeH = new javax.swing.JComboBox<>();
        jLabel10 = new javax.swing.JLabel();
        endeM = new javax.swing.JComboBox<>();
        jPanel2 = new javax.swing.JPanel();
        beginnH = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        beginnM = new javax.swing.JComboBox<>();
        jgstCB = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        showSaved = new javax.swing.JLabel();
        addLehrerToList2 = new javax.swing.JButton();
        lbl_stats = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        goPrev = new javax.swing.JLabel();
        goNext = new javax.swing.JLabel();
        schuelerCB = new javax.swing.JComboBox<>();
        copyrightpanel = new javax.swing.JPanel();
        copyright = new javax.swing.JLabel();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        datenLUSD = new javax.swing.JMenu();
        datenEinlesen = new javax.swing.JMenuItem();
        datenEinlesenBem = new javax.swing.JMenuItem();
        datenEinlesenAVSV = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        datenLoeschen = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        datenKlassenname = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        datenKonfiguration = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        datenBeenden = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        druckenProtokolle = new javax.swing.JMenuItem();
        druckenUebersicht = new javax.swing.JMenuItem();
        menuePrintStats = new javax.swing.JMenuItem();
        jMenu4 = new javax.swing.JMenu();
        menueExtrasStatistiken = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        menueHilfeHandbook = new javax.swing.JMenuItem();
        menuHilfeLUSD = new javax.swing.JMenuItem();
        menuCheck4Updates = new javax.swing.JMenuItem();
        menuSysteminfo = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        menuUeber = new javax.swing.JMenuItem();

        // Closing the window does nothing by itself. The windowClosing listener sends it to
        // schliesseProgramm, which can save pending data and release the lock before the process
        // ends.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("KoLiTo 3 - Das Konferenzlisten Tool");
        // formComponentShown does the real loading each time the frame becomes visible, not in the
        // constructor, so licence state, time lists and selectors are rebuilt on every show.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jScrollPane1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 153, 204), 1, true));

        contentPanel.setLayout(new java.awt.BorderLayout());
        // contentPanel uses BorderLayout, so each add without a constraint goes to the centre. The
        // status page or the student panel is swapped in after removeAll.
        jScrollPane1.setViewportView(contentPanel);

        anzahlSchueler.setFont(new java.awt.Font("Noto Sans", 1, 24)); // NOI18N
        anzahlSchueler.setText("0");
        anzahlSchueler.setFocusable(false);

        klassenCB.setFont(new java.awt.Font("Noto Sans", 1, 30)); // NOI18N
        klassenCB.setMaximumRowCount(12);
        // Placeholder model only; fillCB_Klassen and clearCB_Klassen replace the content at
        // runtime.
        klassenCB.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---"}));
        klassenCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                klassenCBActionPerformed(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/human-male-board-24.png"))); // NOI18N
        jLabel2.setText("Klassenlehrer/in:");
        jLabel2.setFocusable(false);

        jLabel4.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel4.setText("Anzahl:");
        jLabel4.setFocusable(false);

        jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/google-classroom-24.png"))); // NOI18N
        jLabel1.setText("Klasse:");
        jLabel1.setFocusable(false);

        klassenlehrer.setFont(new java.awt.Font("Noto Sans", 1, 30)); // NOI18N
        klassenlehrer.setFocusable(false);

        jLabel3.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/protocol-24.png"))); // NOI18N
        jLabel3.setText("Protokoll:");
        jLabel3.setFocusable(false);

        jLabel6.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel6.setText("Anwesenheitsliste:");
        jLabel6.setFocusable(false);

        protokollant.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        // The header text fields start disabled. They become usable only after a class is chosen,
        // through enableFields, and disableFields locks them again.
        protokollant.setEnabled(false);
        protokollant.setNextFocusableComponent(datum);
        // Caret listeners fire on any caret movement, including typing, text set by code and
        // clicks into the field. They are used here as the change signal for unsaved data.
        protokollant.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                protokollantCaretUpdate(evt);
            }
        });

        anwesenheitsliste.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        anwesenheitsliste.setEnabled(false);
        anwesenheitsliste.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                anwesenheitslisteCaretUpdate(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/calendar-range-24.png"))); // NOI18N
        jLabel5.setText("Datum:");
        jLabel5.setFocusable(false);

        datum.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        datum.setEnabled(false);
        datum.setMinimumSize(new java.awt.Dimension(200, 43));
        datum.setNextFocusableComponent(anwesenheitsliste);
        datum.setPreferredSize(new java.awt.Dimension(200, 43));
        datum.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                datumCaretUpdate(evt);
            }
        });

        beginn.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        beginn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/clock-start-24.png"))); // NOI18N
        beginn.setText("Beginn:");
        beginn.setFocusable(false);
        // Clicking the Beginn label sets the start time to the current time rounded to five
        // minutes; the Ende label does the same for the end time.
        beginn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                beginnMouseClicked(evt);
            }
        });

        ende.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        ende.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/clock-end-24.png"))); // NOI18N
        ende.setText("Ende:");
        ende.setFocusable(false);
        ende.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                endeMouseClicked(evt);
            }
        });

        endeH.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        endeH.setMaximumRowCount(24);
        // Single placeholder item; fillBeginnUndEnde replaces the hour and minute lists each time
        // the frame is shown.
        endeH.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"12"}));
        // Item listeners on the four time boxes mark the header as unsaved. The start-time
        // listeners also copy their choice into the matching end-time box.
        endeH.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                endeHItemStateChanged(evt);
            }
        });
        jPanel3.add(endeH);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText(":");
        jLabel10.setFocusable(false);
        jPanel3.add(jLabel10);

        endeM.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        endeM.setMaximumRowCount(30);
        endeM.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"30"}));
        endeM.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                endeMItemStateChanged(evt);
            }
        });
        jPanel3.add(endeM);

        beginnH.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        beginnH.setMaximumRowCount(24);
        beginnH.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"12"}));
        beginnH.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                beginnHItemStateChanged(evt);
            }
        });
        jPanel2.add(beginnH);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText(":");
        jLabel9.setFocusable(false);
        jPanel2.add(jLabel9);

        beginnM.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        beginnM.setMaximumRowCount(30);
        beginnM.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"30"}));
        beginnM.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                beginnMItemStateChanged(evt);
            }
        });
        jPanel2.add(beginnM);

        jgstCB.setFont(new java.awt.Font("Noto Sans", 0, 30)); // NOI18N
        jgstCB.setMaximumRowCount(10);
        jgstCB.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"---"}));
        jgstCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jgstCBActionPerformed(evt);
            }
        });

        jLabel11.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel11.setText("Stufe:");
        jLabel11.setFocusable(false);

        showSaved.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-save.png"))); // NOI18N
        showSaved.setToolTipText("speichern");
        // The save icon starts disabled and stays enabled only while isSaved is false, so it shows
        // at a glance whether something is pending.
        showSaved.setEnabled(false);
        showSaved.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                showSavedMouseClicked(evt);
            }
        });

        addLehrerToList2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/add-user_small.png"))); // NOI18N
        addLehrerToList2.setToolTipText("Lehrkräfte hinzufügen");
        addLehrerToList2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLehrerToList2ActionPerformed(evt);
            }
        });

        lbl_stats.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/chart-bar.png"))); // NOI18N
        lbl_stats.setToolTipText("Statistiken");
        lbl_stats.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lbl_statsMouseClicked(evt);
            }
        });

        // Header layout. The first row holds year group, class, student count and class teacher.
        // The second row holds minute taker, date and the start and end pickers. The third row
        // holds the attendance list with its add button. The save and statistics icons sit in a
        // column on the right.
        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel6)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(addLehrerToList2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(anwesenheitsliste)
                .addContainerGap())
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel11)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jgstCB, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(klassenCB, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(anzahlSchueler, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(klassenlehrer, javax.swing.GroupLayout.PREFERRED_SIZE, 253, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(protokollant, javax.swing.GroupLayout.PREFERRED_SIZE, 137, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(datum, javax.swing.GroupLayout.DEFAULT_SIZE, 243, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(beginn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(ende)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(showSaved, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lbl_stats, javax.swing.GroupLayout.Alignment.TRAILING)))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(3, 3, 3)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(klassenlehrer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel4)
                    .addComponent(anzahlSchueler)
                    .addComponent(klassenCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(jgstCB, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(protokollant, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(ende)
                    .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(beginn)
                    .addComponent(jLabel3)
                    .addComponent(datum, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(showSaved))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(anwesenheitsliste, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(addLehrerToList2))
                .addContainerGap())
            .addGroup(javax.swing.GroupLayout.Alignment.CENTER, jPanel4Layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addComponent(lbl_stats)
                .addGap(126, 126, 126))
        );

        // Navigation bar: the previous arrow, the student selector and the next arrow share a
        // BorderLayout, and the selector takes the free width.
        jPanel1.setLayout(new java.awt.BorderLayout());

        goPrev.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/chevron-left.png"))); // NOI18N
        goPrev.setToolTipText("Schüler zurück");
        goPrev.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                goPrevMouseClicked(evt);
            }
        });
        jPanel1.add(goPrev, java.awt.BorderLayout.WEST);

        goNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/go-next.png"))); // NOI18N
        goNext.setToolTipText("Schüler vor");
        goNext.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                goNextMouseClicked(evt);
            }
        });
        jPanel1.add(goNext, java.awt.BorderLayout.EAST);

        schuelerCB.setFont(new java.awt.Font("Noto Sans", 1, 30)); // NOI18N
        schuelerCB.setMaximumRowCount(30);
        // The mouse wheel over the student box steps one student per notch through
        // schuelerCBMouseWheelMoved.
        schuelerCB.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                schuelerCBMouseWheelMoved(evt);
            }
        });
        schuelerCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                schuelerCBActionPerformed(evt);
            }
        });
        jPanel1.add(schuelerCB, java.awt.BorderLayout.CENTER);

        copyrightpanel.setBackground(new java.awt.Color(0, 153, 204));
        copyrightpanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)));

        copyright.setFont(new java.awt.Font("Noto Sans", 0, 10)); // NOI18N
        copyright.setForeground(new java.awt.Color(255, 255, 255));
        copyright.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        copyright.setText("Copyright");
        copyright.setName("copyright"); // NOI18N
        // Clicking the footer label turns on debug and dev mode for the rest of this run.
        copyright.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                copyrightMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout copyrightpanelLayout = new javax.swing.GroupLayout(copyrightpanel);
        copyrightpanel.setLayout(copyrightpanelLayout);
        copyrightpanelLayout.setHorizontalGroup(
            copyrightpanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(copyright, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        copyrightpanelLayout.setVerticalGroup(
            copyrightpanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(copyrightpanelLayout.createSequentialGroup()
                .addComponent(copyright, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Data menu: LUSD imports (grade list, remarks, AV/SV), clearing the database, editing
        // class names, configuration and exit.
        jMenu1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/server-database.png"))); // NOI18N
        jMenu1.setText("Daten");

        jMenu1.add(jSeparator2);

        datenLUSD.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/import.png"))); // NOI18N
        datenLUSD.setText("LUSD-Import");

        datenEinlesen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/text-plain.png"))); // NOI18N
        datenEinlesen.setText("Notenliste");
        datenEinlesen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datenEinlesenActionPerformed(evt);
            }
        });
        datenLUSD.add(datenEinlesen);

        datenEinlesenBem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/view-task.png"))); // NOI18N
        datenEinlesenBem.setText("Bemerkungsliste");
        datenEinlesenBem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datenEinlesenBemActionPerformed(evt);
            }
        });
        datenLUSD.add(datenEinlesenBem);

        datenEinlesenAVSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/meeting-participant-optional.png"))); // NOI18N
        datenEinlesenAVSV.setText("AV/SV");
        datenEinlesenAVSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datenEinlesenAVSVActionPerformed(evt);
            }
        });
        datenLUSD.add(datenEinlesenAVSV);

        jMenu1.add(datenLUSD);

        jMenu1.add(jSeparator3);

        datenLoeschen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/draw-eraser.png"))); // NOI18N
        datenLoeschen.setText("Datenbank leeren");
        datenLoeschen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datenLoeschenActionPerformed(evt);
            }
        });
        jMenu1.add(datenLoeschen);

        jMenu1.add(jSeparator1);

        datenKlassenname.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-edit.png"))); // NOI18N
        datenKlassenname.setText("Klassennamen bearbeiten");
        datenKlassenname.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datenKlassennameActionPerformed(evt);
            }
        });
        jMenu1.add(datenKlassenname);

        jMenu1.add(jSeparator4);

        datenKonfiguration.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/configure.png"))); // NOI18N
        datenKonfiguration.setText("Konfiguration");
        datenKonfiguration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datenKonfigurationActionPerformed(evt);
            }
        });
        jMenu1.add(datenKonfiguration);

        jMenu1.add(jSeparator6);

        datenBeenden.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        datenBeenden.setText("beenden");
        datenBeenden.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                datenBeendenActionPerformed(evt);
            }
        });
        jMenu1.add(datenBeenden);

        jMenuBar1.add(jMenu1);

        jMenu2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-print.png"))); // NOI18N
        jMenu2.setText("Druck");

        // Ctrl+P opens the protocol print dialog.
        druckenProtokolle.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_DOWN_MASK));
        druckenProtokolle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/document-print.png"))); // NOI18N
        druckenProtokolle.setText("Protokolle drucken");
        druckenProtokolle.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                druckenProtokolleActionPerformed(evt);
            }
        });
        jMenu2.add(druckenProtokolle);

        druckenUebersicht.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/view-module.png"))); // NOI18N
        druckenUebersicht.setText("Notenübersichten drucken");
        druckenUebersicht.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                druckenUebersichtActionPerformed(evt);
            }
        });
        jMenu2.add(druckenUebersicht);

        menuePrintStats.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/calculator.png"))); // NOI18N
        menuePrintStats.setText("Statistiken");
        menuePrintStats.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuePrintStatsActionPerformed(evt);
            }
        });
        jMenu2.add(menuePrintStats);

        jMenuBar1.add(jMenu2);

        jMenu4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/add.png"))); // NOI18N
        jMenu4.setText("Extras");

        menueExtrasStatistiken.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/chart-bar.png"))); // NOI18N
        menueExtrasStatistiken.setText("Statistik");
        menueExtrasStatistiken.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menueExtrasStatistikenActionPerformed(evt);
            }
        });
        jMenu4.add(menueExtrasStatistiken);

        jMenuBar1.add(jMenu4);

        jMenu3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/help-about.png"))); // NOI18N
        jMenu3.setText("Hilfe");
        jMenu3.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        menueHilfeHandbook.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/notebook.png"))); // NOI18N
        menueHilfeHandbook.setText("Online-Handbuch");
        menueHilfeHandbook.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menueHilfeHandbookActionPerformed(evt);
            }
        });
        jMenu3.add(menueHilfeHandbook);

        menuHilfeLUSD.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/help-contents.png"))); // NOI18N
        menuHilfeLUSD.setText("Hilfe zur Erstellung der LUSD-Importdatei");
        menuHilfeLUSD.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuHilfeLUSDActionPerformed(evt);
            }
        });
        jMenu3.add(menuHilfeLUSD);

        menuCheck4Updates.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/system-software-update.png"))); // NOI18N
        menuCheck4Updates.setText("Auf Aktualisierungen prüfen");
        menuCheck4Updates.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuCheck4UpdatesActionPerformed(evt);
            }
        });
        jMenu3.add(menuCheck4Updates);

        menuSysteminfo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/information.png"))); // NOI18N
        menuSysteminfo.setText("Systeminformationen");
        menuSysteminfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuSysteminfoActionPerformed(evt);
            }
        });
        jMenu3.add(menuSysteminfo);

        jMenu3.add(jSeparator5);

        menuUeber.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/help-about.png"))); // NOI18N
        menuUeber.setText("Über");
        menuUeber.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                menuUeberActionPerformed(evt);
            }
        });
        jMenu3.add(menuUeber);

        jMenuBar1.add(jMenu3);

        setJMenuBar(jMenuBar1);

        // Frame layout from top to bottom: header panel, navigation bar, a scrollable content area
        // that takes the extra height (preferred 510), and the full-width footer.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING))
                .addContainerGap())
            .addComponent(copyrightpanel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(copyrightpanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Reacts only to user changes to a different class. A real class (index 1 and up) first saves
     * pending data under the old class name. It then clears and enables the header, fills the
     * student list and loads the header values stored for this class. Choosing "---" saves, resets
     * the student list and disables the header.
     */
    private void klassenCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_klassenCBActionPerformed
        // Detailansicht anpassen, aber nicht während die CBs gefüllt werden
        if (!isFilling && !oldKlasse.equals(
                klassenCB.getSelectedItem().toString())) {
            helper.Hilfsfunktionen.myDebug("INFO ### Wechsele Klasse ###");
            if (klassenCB.getSelectedIndex() >= 1) { // eine Klasse ausgewählt
                // Saving comes before clearFields because saveAllData reads the header fields.
                // They still hold the old class's values here and are stored under oldKlasse.
                if (!isSaved) {
                    helper.Hilfsfunktionen.myDebug("SAVE in klassenCB: old=" + oldKlasse
                            + " neue Klasse:"
                            + klassenCB.getSelectedItem().toString());
                    saveAllData(true);
                }
                helper.Hilfsfunktionen.myDebug("INFO: setze Kopfdetails für Klasse: " + klassenCB.getSelectedItem().toString());
                clearFields();
                enableFields();
                // fillCB_Schueler selects the first student after isFilling is already false. So
                // schuelerCBActionPerformed runs and loads that student's details before the
                // header below is filled.
                fillCB_Schueler();
                // The count is the number of entries in the student box right after filling. A
                // class without students still counts 0 only if the database returns an empty
                // list.
                anzahlSchueler.setText(String.valueOf(schuelerCB.getItemCount()));
                String klasse = klassenCB.getSelectedItem().toString();
                klassenlehrer.setText(db.getKlassenlehrer(klasse));
                protokollant.setText(db.getProtokollant(klasse));
                datum.setText(db.getDatum(klasse));
                // A class without a stored date, or with only blanks, gets today's date through
                // setDate.
                if (datum.getText().trim().isEmpty()) {
                    setDate();
                }
                anwesenheitsliste.setText(db.getAnwesenheitsliste(klasse));
                // Beginn und Ende füllen
                isFilling = true; // verhindere, dass setSavedIcon getriggert wird
                // einschalten, damit setSelectedItem funktioniert...
                String bH = db.getBeginn(klasse, 0);
                // The second argument picks the part of the stored time: 0 goes into the hour box,
                // 1 into the minute box.
                String bM = db.getBeginn(klasse, 1);
                // The time boxes hold Integer hours and mostly Integer minutes, while the database
                // returns strings. A non-editable JComboBox selects only an object equal to an
                // existing item. So the boxes are made editable for the calls below, which lets
                // the string become the selected value, and they are locked again afterwards.
                beginnH.setEditable(true);
                beginnM.setEditable(true);
                beginnH.setSelectedItem(bH);
                beginnM.setSelectedItem(bM);
                endeH.setEditable(true);
                endeM.setEditable(true);
                String eH = db.getEnde(klasse, 0);
                String eM = db.getEnde(klasse, 1);
                endeH.setSelectedItem(eH);
                endeM.setSelectedItem(eM);
                helper.Hilfsfunktionen.myDebug("INFO: Beginn aus DB = " + bH + ":" + bM + "  Ende aus DB = " + eH + ":" + eM);
                beginnH.setEditable(false);
                beginnM.setEditable(false);
                endeH.setEditable(false);
                endeM.setEditable(false);
                isFilling = false;
                helper.Hilfsfunktionen.myDebug("INFO: Beginn: " + beginnH.getSelectedItem() + ":" + beginnM.getSelectedItem()
                        + "  Ende: " + endeH.getSelectedItem() + ":" + endeM.getSelectedItem());
                // The first student is selected at this point, so there is no previous one to go
                // back to.
                goPrev.setEnabled(false);
                // Remembered so that repeat events for the same class are ignored and the next
                // save knows which class these header values belong to.
                oldKlasse = klassenCB.getSelectedItem().toString();
            } else {
                if (!isSaved) {
                    saveAllData(true);
                }
                // With "---" chosen, the student list goes back to its placeholder and the status
                // page is shown again.
                clearCB_Schueler();
                disableFields();
                oldKlasse = klassenCB.getSelectedItem().toString();
            }
        }
    }//GEN-LAST:event_klassenCBActionPerformed

    /**
     * Grade-list import. When the confirmation dialog returns true, all selectors and header
     * fields are cleared before the import dialog opens, so no selection stays on data the import
     * deletes.
     */
    private void datenEinlesenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_datenEinlesenActionPerformed
        // Notenliste einlesen
        GUI_AuswahlDialog auswahl = new GUI_AuswahlDialog(this,
                true,
                "Eventuell vorhandene Datendateien derselben Jahrgangsstufe werden gelöscht. Wollen Sie wirklich importieren?",
                "Warnung",
                "abbrechen",
                "ja");
        auswahl.setVisible(true);
        boolean antwort = auswahl.getReturnStatus();
        auswahl.dispose();
        if (antwort) {
            clearCBsAndFields();
            new GUI_LUSD_Daten_laden(this, db).setVisible(true);
        }
    }//GEN-LAST:event_datenEinlesenActionPerformed

    /**
     * Runs whenever the frame becomes visible. It sets the import menu entries from the licence
     * check, puts a new status page into the content area, builds the time lists and resets all
     * selectors. If the database holds students, it then fills the year groups.
     */
    private void formComponentShown(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        // sobald die Komponente aufgerufen wird
        copyright.setBackground(Color.red);
        int licence = helper.Hilfsfunktionen.checkLicence(
                config.PConfig.getVerzeichnis());
        // A licence result of 0 enables the three LUSD import entries; any other value disables
        // them, while the rest of the program stays usable.
        if (licence == 0) {
            datenEinlesen.setEnabled(true);
            datenEinlesenBem.setEnabled(true);
            datenEinlesenAVSV.setEnabled(true);
        } else {
            datenEinlesen.setEnabled(false);
            datenEinlesenBem.setEnabled(false);
            datenEinlesenAVSV.setEnabled(false);
        }
        copyright.setText("© Beispiel Softwarehaus, seit 2010, Version 3.2.0-0");
        helper.Hilfsfunktionen.myDebug("INFO: contentPanel laden...");
        contentPanel.removeAll();
        contentPanel.add(new GUI_Statusseite(starter, db));
        helper.Hilfsfunktionen.myDebug("INFO: contentPanel geladen.");
        // The time lists must exist before clearCBsAndFields. Its clearFields selects 12:00 and
        // 13:00 in them by text and finds nothing in the one-item placeholder lists.
        fillBeginnUndEnde();
        clearCBsAndFields();
        // With no students in the database, only a hint is shown and the year-group box keeps its
        // placeholder, so no class can be chosen.
        if (db.getAnzahlSchueler() == 0) {
            javax.swing.JOptionPane.showMessageDialog(this,
                    "Es sind noch keine Schüler/innen vorhanden. Bitte importieren Sie zunächst die Daten über das Menü.",
                    "Hinweis",
                    javax.swing.JOptionPane.ERROR_MESSAGE,
                    helper.Hilfsfunktionen.getImageIcon_INFO(this)
            );
        } else {
            fillCB_Jgst();
        }
        // The loading above can fire listeners that mark the data unsaved, so the saved state is
        // set at the end.
        setSavedIcon(true);
    }//GEN-LAST:event_formComponentShown

    private void datenKonfigurationActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_datenKonfigurationActionPerformed
        new GUI_Konfiguration(this, true, db).setVisible(true);
    }//GEN-LAST:event_datenKonfigurationActionPerformed

    /**
     * Ends the program. It first backs up kolito3.db, then exits at once if everything is saved;
     * otherwise it asks whether to save first. Each of these branches releases the application
     * lock before System.exit, so the next start doesn't show the already-running prompt.
     */
    private int schliesseProgramm() {
        helper.Hilfsfunktionen.myDebug("+++ BEENDE PROGRAMM +++");
        // Backup vor dem beenden erstellen...
        helper.Hilfsfunktionen.doBackup("kolito3.db");
        if (isSaved) {
            helper.Hilfsfunktionen.removeLock();
            this.dispose();
            System.exit(0);
        } else {
            GUI_AuswahlDialog auswahl = new GUI_AuswahlDialog(this, true,
                    "Es gibt noch ungespeicherte Daten!",
                    "Warnung",
                    "nicht speichern",
                    "speichern");
            auswahl.setVisible(true);
            boolean antwort = auswahl.getReturnStatus();
            auswahl.dispose();
            // A true status means the user chose to save. saveAllData(false) stores the header
            // under the class currently selected in klassenCB.
            if (antwort) {
                saveAllData(false);
                this.dispose();
                helper.Hilfsfunktionen.removeLock();
                System.exit(0);
            } else {
                helper.Hilfsfunktionen.removeLock();
                this.dispose();
                System.exit(0);
            }
        }
        helper.Hilfsfunktionen.myDebug("+++ BEENDE PROGRAMM - NICHT ERFOLGREICH!!! +++");
        System.exit(4); // Fehler!!!
        return 4;
    }

    /**
     * Ignored while clearFields empties the field. Any other caret change, including a plain click
     * into the field, records the text and enables the save icon.
     */
    private void protokollantCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_protokollantCaretUpdate
        if (!isClearing) {
            helper.Hilfsfunktionen.myDebug("TEST: Caret Update in protokollant");
            oldProtokollant = protokollant.getText();
            setSavedIcon(false);
        }
    }//GEN-LAST:event_protokollantCaretUpdate

    /**
     * Same rule as the minute-taker field: any caret change outside clearFields counts as an edit
     * of the date.
     */
    private void datumCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_datumCaretUpdate
        if (!isClearing) {
            helper.Hilfsfunktionen.myDebug("TEST: Caret Update in datum");
            oldDatum = datum.getText();
            setSavedIcon(false);
        }
    }//GEN-LAST:event_datumCaretUpdate

    /**
     * Same rule for the attendance list, which also changes when addLehrerToAnwesenheit appends
     * names.
     */
    private void anwesenheitslisteCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_anwesenheitslisteCaretUpdate
        if (!isClearing) {
            helper.Hilfsfunktionen.myDebug("TEST: Caret Update in anwesenheitsliste");
            oldAnwesenheit = anwesenheitsliste.getText();
            setSavedIcon(false);
        }
    }//GEN-LAST:event_anwesenheitslisteCaretUpdate

    /**
     * Closing the window takes the same path as the exit menu entry.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        schliesseProgramm();
    }//GEN-LAST:event_formWindowClosing

    // Datenbank leeren!
    private void datenLoeschenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_datenLoeschenActionPerformed
        // Clears the whole database after confirmation and then shows a notice. Afterwards the
        // year-group box goes to its placeholder and every selector and header field is emptied.
        GUI_AuswahlDialog dialog = new GUI_AuswahlDialog(this, true,
                "Alle Daten werden gelöscht.\nSind Sie sicher?",
                "Sind Sie sicher?",
                "abbrechen",
                "löschen");
        dialog.setVisible(true);
        boolean antwort = dialog.getReturnStatus();
        if (antwort) {
            db.leereDB();
            new GUI_ErrorDialog(this, true,
                    "Die Dateien wurden gelöscht.",
                    "Hinweis").setVisible(true);
            // Selecting index 0 fires jgstCBActionPerformed. If a year group was chosen before, it
            // saves pending data if any, then clears classes, students and header.
            jgstCB.setSelectedIndex(0);
            clearCBsAndFields();
        }
    }//GEN-LAST:event_datenLoeschenActionPerformed

    private void druckenProtokolleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_druckenProtokolleActionPerformed
        new GUI_Drucken_Protokolle(this, true, db).setVisible(true);
    }//GEN-LAST:event_druckenProtokolleActionPerformed

    private void menuUeberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuUeberActionPerformed
        new GUI_ErrorDialog(this, true,
                "KoLiTo 3 - Das Konferenzlisten Tool\n"
                + "wurde erstellt von M. Mustermann,\n"
                + "© Beispiel Softwarehaus, seit 2010, Version 3.2.0-0\n"
                + "Web: https://www.beispiel-softwarehaus.example",
                "Über").setVisible(true);
    }//GEN-LAST:event_menuUeberActionPerformed

    private void menuHilfeLUSDActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuHilfeLUSDActionPerformed
        new GUI_HilfeLUSD(this).setVisible(true);
    }//GEN-LAST:event_menuHilfeLUSDActionPerformed

    private void datenKlassennameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_datenKlassennameActionPerformed
        new GUI_KlassennamenEdit(this, db).setVisible(true);
    }//GEN-LAST:event_datenKlassennameActionPerformed

    private void datenEinlesenBemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_datenEinlesenBemActionPerformed
        GUI_AuswahlDialog auswahl = new GUI_AuswahlDialog(this,
                true,
                "Eventuell vorhandene Bemerkungen aller Jahrgangsstufen werden gelöscht. Wollen Sie wirklich importieren?",
                "Warnung",
                "abbrechen",
                "ja");
        auswahl.setVisible(true);
        boolean antwort = auswahl.getReturnStatus();
        auswahl.dispose();
        if (antwort) {
            new GUI_LUSD_Daten_laden_bem(this, db).setVisible(true);
        }
    }//GEN-LAST:event_datenEinlesenBemActionPerformed

    /**
     * Manual update check. The sixth argument is true here, while the background check in
     * runUpdatecheck passes false.
     */
    private void menuCheck4UpdatesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuCheck4UpdatesActionPerformed
        new GUI_DIALOG_check4updates(starter,
                true,
                "kolito3",
                "KoLiTo3",
                "3.2.0-0",
                true,
                config.PConfig.getVerzeichnis(),
                config.PConfig.getDebug());
    }//GEN-LAST:event_menuCheck4UpdatesActionPerformed

    private void datenBeendenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_datenBeendenActionPerformed
        schliesseProgramm();
    }//GEN-LAST:event_datenBeendenActionPerformed

    /**
     * Reacts only to user changes to a different year group. It saves pending data under
     * oldKlasse, clears classes, students and header, and disables the header. For a real year
     * group (index above 0) it then fills the class box, whose placeholder stays selected until
     * the user picks a class.
     */
    private void jgstCBActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jgstCBActionPerformed
        if (!isFilling && !oldJGST.equals(jgstCB.getSelectedItem().toString())) {
            if (!isSaved) {
                saveAllData(true);
            }
            clearCB_Klassen();
            clearCB_Schueler();
            clearFields();
            disableFields();
            if (!isFilling && jgstCB.getSelectedIndex() > 0) {
                fillCB_Klassen();
            }
            oldJGST = jgstCB.getSelectedItem().toString();
        }
    }//GEN-LAST:event_jgstCBActionPerformed

    /**
     * Moves to the next student; at the last entry it only disables the arrow. Example with three
     * students: a click at index 1 selects index 2, and a click at index 2 finds 3 >= 3 and
     * disables goNext. Each selection change also runs schuelerCBActionPerformed, which saves and
     * sets both arrows.
     */
    private void goNextMouseClicked(MouseEvent evt) {//GEN-FIRST:event_goNextMouseClicked
        if (goNext.isEnabled()) {
            int index = schuelerCB.getSelectedIndex();
            int counter = schuelerCB.getItemCount();
            if ((index + 1) >= counter) {
                goNext.setEnabled(false);
            } else {
                goNext.setEnabled(true);
                schuelerCB.setSelectedIndex(index + 1);
            }
        }
    }//GEN-LAST:event_goNextMouseClicked

    /**
     * Moves to the previous student. At index 0, or -1 with an empty box, it only disables the
     * arrow; otherwise the selection change saves and loads through schuelerCBActionPerformed.
     */
    private void goPrevMouseClicked(MouseEvent evt) {//GEN-FIRST:event_goPrevMouseClicked
        if (goPrev.isEnabled()) {
            int index = schuelerCB.getSelectedIndex();
            if (0 >= index) {
                goPrev.setEnabled(false);
            } else {
                goPrev.setEnabled(true);
                schuelerCB.setSelectedIndex(index - 1);
            }
        }
    }//GEN-LAST:event_goPrevMouseClicked

    /**
     * Handles a student change made by the user or by the arrows. Pending data is saved first,
     * while aktuellerSchueler and the detail panel still belong to the previous student. Then the
     * arrow states are set and the new student's details are shown.
     */
    private void schuelerCBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_schuelerCBActionPerformed
        // Abfrage, wenn Schülerwechsel
        if (!isFilling) {
            if (!isSaved) {
                helper.Hilfsfunktionen.myDebug("SAVE in schuelerCB");
                saveAllData(false); // false, weil nicht von klCB, jgstCB Events aufgerufen werden
            }
            helper.Hilfsfunktionen.myDebug("INFO ### Wechsele Schüler ###");
            int index = schuelerCB.getSelectedIndex();
            int counter = schuelerCB.getItemCount();
            helper.Hilfsfunktionen.myDebug("INFO: index=" + index + " counter=" + counter);
            // Arrow states by position. Example with four students: index 0 enables only next,
            // index 3 enables only previous, index 1 enables both. With one student the first
            // check does nothing and both index checks apply, so both arrows end up off.
            if (counter > 1) {
                // aktiviere goNext, wenn wenigstens mehr als ein Schüler da ist
                goPrev.setEnabled(true);
                goNext.setEnabled(true);
            }
            if (index == 0) {
                goPrev.setEnabled(false);
            }
            if (index == (counter - 1)) {
                goNext.setEnabled(false);
            }
            // The placeholder entry shows no details. The student id is looked up from the
            // displayed name together with the selected class and year group, so names must match
            // the text fillCB_Schueler added.
            if (!schuelerCB.getSelectedItem().toString().equals("---")
                    && schuelerCB.getSelectedIndex() >= 0) {
                helper.Hilfsfunktionen.myDebug("INFO ### Schülerdetails: " + schuelerCB.getSelectedItem().toString());
                // A visible panel is reused and only reloaded. Otherwise the content area is
                // switched to the panel from FRAME_SItem.getInstance, and revalidate and repaint
                // make the switch visible.
                if ((fItem != null) && fItem.isVisible()) {
                    // Schülerdetails aktualisieren
                    fItem.ladeSchuelerDetails(
                            db.getSIDFromNameKlasseJgst(schuelerCB.getSelectedItem().toString(),
                                    klassenCB.getSelectedItem().toString(),
                                    jgstCB.getSelectedItem().toString()
                            )
                    );
                } else {
                    contentPanel.removeAll();
                    fItem = FRAME_SItem.getInstance(
                            this,
                            db,
                            db.getSIDFromNameKlasseJgst(schuelerCB.getSelectedItem().toString(),
                                    klassenCB.getSelectedItem().toString(),
                                    jgstCB.getSelectedItem().toString()
                            )
                    );
                    contentPanel.add(fItem);
                    contentPanel.revalidate();
                    contentPanel.repaint();
                }
                // The current student is taken from the panel, so the next saveAllData writes
                // remarks for the student shown now.
                aktuellerSchueler = fItem.getAktuellenSchueler();
                helper.Hilfsfunktionen.myDebug("INFO: aktueller Schüler = " + aktuellerSchueler.getName());
            }
        }
    }//GEN-LAST:event_schuelerCBActionPerformed

    /**
     * Wheel up (negative rotation) selects the previous student, wheel down the next; nothing
     * happens past either end. Each change fires schuelerCBActionPerformed, which saves and loads
     * as for a normal selection.
     */
    private void schuelerCBMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_schuelerCBMouseWheelMoved
        if (evt.getWheelRotation() < 0) {
            if (schuelerCB.getSelectedIndex() > 0) {
                schuelerCB.setSelectedIndex(schuelerCB.getSelectedIndex() - 1);
            }
        } else {
            if (schuelerCB.getSelectedIndex() < (schuelerCB.getItemCount() - 1)) {
                schuelerCB.setSelectedIndex(schuelerCB.getSelectedIndex() + 1);
            }
        }
    }//GEN-LAST:event_schuelerCBMouseWheelMoved

    private void menuePrintStatsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuePrintStatsActionPerformed
        new GUI_Drucken_Statistik(starter, true, db).setVisible(true);
    }//GEN-LAST:event_menuePrintStatsActionPerformed

    private void copyrightMouseClicked(MouseEvent evt) {//GEN-FIRST:event_copyrightMouseClicked
        config.PConfig.setDebug(true);
        config.PConfig.setDev(true);
        javax.swing.JOptionPane.showMessageDialog(this,
                "Der Debug-Modus wurde eingeschaltet.\nStarten Sie das Programm neu, um ihn auszuschalten.", "Hinweis",
                javax.swing.JOptionPane.INFORMATION_MESSAGE
        );
    }//GEN-LAST:event_copyrightMouseClicked

    private void menuSysteminfoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menuSysteminfoActionPerformed
        new GUI_SystemCheck().setVisible(true);
    }//GEN-LAST:event_menuSysteminfoActionPerformed

    /**
     * A user change to the start hour marks unsaved data and copies the hour into the end hour, so
     * the end time follows the start by default.
     */
    private void beginnHItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_beginnHItemStateChanged
        // Triggert das setSavedIcon
        if (!isFilling) {
            setSavedIcon(false);
            // Setting the end hour fires the end-hour listener, which marks the data unsaved once
            // more and has no further effect.
            endeH.setSelectedItem(beginnH.getSelectedItem());
        }
    }//GEN-LAST:event_beginnHItemStateChanged

    private void beginnMItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_beginnMItemStateChanged
        // Triggert das setSavedIcon
        if (!isFilling) {
            setSavedIcon(false);
            endeM.setSelectedItem(beginnM.getSelectedItem());
        }
    }//GEN-LAST:event_beginnMItemStateChanged

    /**
     * The end boxes only mark unsaved data; they don't change the start time.
     */
    private void endeHItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_endeHItemStateChanged
        // Triggert das setSavedIcon
        if (!isFilling) {
            setSavedIcon(false);
        }
    }//GEN-LAST:event_endeHItemStateChanged

    private void endeMItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_endeMItemStateChanged
        // Triggert das setSavedIcon
        if (!isFilling) {
            setSavedIcon(false);
        }
    }//GEN-LAST:event_endeMItemStateChanged

    /**
     * Clicks on the greyed icon do nothing, because the icon is enabled only while isSaved is
     * false.
     */
    private void showSavedMouseClicked(MouseEvent evt) {//GEN-FIRST:event_showSavedMouseClicked
        // speichern, wenn showSaved aktiviert ist...
        if (showSaved.isEnabled()) {
            saveAllData(false);
        }
    }//GEN-LAST:event_showSavedMouseClicked

    /**
     * Opens the teacher picker with the class name currently shown in klassenCB. Names chosen
     * there can come back through addLehrerToAnwesenheit.
     */
    private void addLehrerToList2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addLehrerToList2ActionPerformed
        new GUI_ChooseLehrer4List(this, true, db, klassenCB.getSelectedItem().toString()).setVisible(true);
    }//GEN-LAST:event_addLehrerToList2ActionPerformed

    private void druckenUebersichtActionPerformed(ActionEvent evt) {//GEN-FIRST:event_druckenUebersichtActionPerformed
        new GUI_Drucken_UebersichtNoten(this, true, db).setVisible(true);
    }//GEN-LAST:event_druckenUebersichtActionPerformed

    /**
     * AV/SV import; the dialog opens only when the confirmation dialog returns true. Unlike the
     * grade-list import, selectors and header are left as they are.
     */
    private void datenEinlesenAVSVActionPerformed(ActionEvent evt) {//GEN-FIRST:event_datenEinlesenAVSVActionPerformed
        GUI_AuswahlDialog auswahl = new GUI_AuswahlDialog(this,
                true,
                "Eventuell vorhandene Bemerkungen aller Jahrgangsstufen werden gelöscht. Wollen Sie wirklich importieren?",
                "Warnung",
                "abbrechen",
                "ja");
        auswahl.setVisible(true);
        boolean antwort = auswahl.getReturnStatus();
        auswahl.dispose();
        if (antwort) {
            new GUI_LUSD_Daten_laden_avsv(this, db).setVisible(true);
        }
    }//GEN-LAST:event_datenEinlesenAVSVActionPerformed

    /**
     * The statistics icon and the Extras menu entry both open the window returned by
     * GUI_m_Statistiken.getInstance.
     */
    private void lbl_statsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lbl_statsMouseClicked
        GUI_m_Statistiken.getInstance(this, db).setVisible(true);
    }//GEN-LAST:event_lbl_statsMouseClicked

    private void menueExtrasStatistikenActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menueExtrasStatistikenActionPerformed
        GUI_m_Statistiken.getInstance(this, db).setVisible(true);
    }//GEN-LAST:event_menueExtrasStatistikenActionPerformed

    private void menueHilfeHandbookActionPerformed(ActionEvent evt) {//GEN-FIRST:event_menueHilfeHandbookActionPerformed
        helper.Hilfsfunktionen.showHandbuch(this);
    }//GEN-LAST:event_menueHilfeHandbookActionPerformed

    /**
     * Sets the start time to the current time rounded to the nearest five minutes. A remainder of
     * 3 or 4 rounds up, 0 to 2 rounds down. Example: 14:37 has remainder 2 and becomes 14:35;
     * 14:38 has remainder 3 and becomes 14:40.
     */
    private void beginnMouseClicked(MouseEvent evt) {//GEN-FIRST:event_beginnMouseClicked
        LocalTime jetzt = LocalTime.now();
        int stunde = jetzt.getHour();
        int minute = jetzt.getMinute();
        if ((minute % 5) >= 3) {
            minute = (minute / 5) * 5 + 5;
        } else {
            minute = (minute / 5) * 5;
        }
        // 58 and 59 round up to the next full hour.
        if (minute == 60) {
            stunde++;
            minute = 0;
        }
        helper.Hilfsfunktionen.myDebug("TEST setze: " + stunde + " " + minute);
        // The hour items are Integers, so the boxed int is matched by equals. The minute is
        // formatted with two digits and matched by text through stelleZeit, because the minute
        // list mixes the strings 00 and 05 with Integer items.
        beginnH.setSelectedItem(stunde);
        stelleZeit(beginnM, String.format("%02d", minute));
    }//GEN-LAST:event_beginnMouseClicked

    /**
     * Same rounding as beginnMouseClicked, applied to the end-time boxes. Example: 16:03 rounds up
     * to 16:05.
     */
    private void endeMouseClicked(MouseEvent evt) {//GEN-FIRST:event_endeMouseClicked
        LocalTime jetzt = LocalTime.now();
        int stunde = jetzt.getHour();
        int minute = jetzt.getMinute();
        if ((minute % 5) >= 3) {
            minute = (minute / 5) * 5 + 5;
        } else {
            minute = (minute / 5) * 5;
        }
        // 58 and 59 round up to the next full hour.
        if (minute == 60) {
            stunde++;
            minute = 0;
        }
        helper.Hilfsfunktionen.myDebug("TEST setze: " + stunde + " " + minute);
        endeH.setSelectedItem(stunde);
        stelleZeit(endeM, String.format("%02d", minute));
    }//GEN-LAST:event_endeMouseClicked

    /**
     * Public hook that marks the header as unsaved and enables the save icon.
     */
    public void istGespeichertFalse() {
        setSavedIcon(false);
    }

    /**
     * Appends names to the attendance list. A non-blank field gets ", " plus the new text, then
     * the whole is trimmed; a blank field is replaced. Example: "A" plus "B, C" gives "A, B, C".
     */
    public void addLehrerToAnwesenheit(String liste) {
        if (anwesenheitsliste.getText().trim().length() > 0) {
            anwesenheitsliste.setText(
                    (anwesenheitsliste.getText() + ", " + liste).trim()
            );
        } else {
            anwesenheitsliste.setText(
                    liste
            );
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addLehrerToList2;
    private javax.swing.JTextField anwesenheitsliste;
    private javax.swing.JLabel anzahlSchueler;
    private javax.swing.JLabel beginn;
    /**
     * Start hour box; after fillBeginnUndEnde it holds the Integer items 6 to 22.
     */
    private javax.swing.JComboBox beginnH;
    /**
     * Start minute box with the strings 00 and 05 followed by the Integers 10 to 55; the end
     * minute box has the same items.
     */
    private javax.swing.JComboBox beginnM;
    /**
     * Holds either the status page or the student detail panel, never both, since every switch
     * starts with removeAll.
     */
    private javax.swing.JPanel contentPanel;
    private javax.swing.JLabel copyright;
    private javax.swing.JPanel copyrightpanel;
    private javax.swing.JMenuItem datenBeenden;
    private javax.swing.JMenuItem datenEinlesen;
    private javax.swing.JMenuItem datenEinlesenAVSV;
    private javax.swing.JMenuItem datenEinlesenBem;
    private javax.swing.JMenuItem datenKlassenname;
    private javax.swing.JMenuItem datenKonfiguration;
    private javax.swing.JMenu datenLUSD;
    private javax.swing.JMenuItem datenLoeschen;
    private javax.swing.JTextField datum;
    private javax.swing.JMenuItem druckenProtokolle;
    private javax.swing.JMenuItem druckenUebersicht;
    private javax.swing.JLabel ende;
    private javax.swing.JComboBox endeH;
    private javax.swing.JComboBox endeM;
    private javax.swing.JLabel goNext;
    private javax.swing.JLabel goPrev;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenu jMenu4;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JPopupMenu.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator6;
    private javax.swing.JLabel klassenlehrer;
    private javax.swing.JLabel lbl_stats;
    private javax.swing.JMenuItem menuCheck4Updates;
    private javax.swing.JMenuItem menuHilfeLUSD;
    private javax.swing.JMenuItem menuSysteminfo;
    private javax.swing.JMenuItem menuUeber;
    private javax.swing.JMenuItem menueExtrasStatistiken;
    private javax.swing.JMenuItem menueHilfeHandbook;
    private javax.swing.JMenuItem menuePrintStats;
    private javax.swing.JTextField protokollant;
    /**
     * Student names of the chosen class, or only "---" when no class is active.
     */
    private javax.swing.JComboBox<String> schuelerCB;
    /**
     * Save icon: enabled means unsaved changes exist, and a click saves them.
     */
    private javax.swing.JLabel showSaved;
    // End of variables declaration//GEN-END:variables

    /**
     * Hauptmethode, die die Anwendung startet
     *
     * @param args Parameter der Kommandozeile
     *
     */
    public static void main(String[] args) {
        // gibt es einen Parameter --debug?
        if (args.length > 0) {
            // The command-line flags --debug and --dev are matched after trimming; other arguments
            // are ignored.
            for (String arg : args) {
                if (arg.trim().equals("--debug")) {
                    System.out.println("--- STARTE DEBUG-MODUS ---");
                    config.PConfig.setDebug(true);
                }
                if (arg.trim().equals("--dev")) {
                    System.out.println("--- STARTE DEV-MODUS ---");
                    config.PConfig.setDev(true);
                }
            }
        }

        // Parameter für Anwendungsskalierung und LookAndFeel der Anwendung aus Datenbank lesen
        String uiscale_value = "auto";
        String theme_value = "light";
        // Theme and scale are read through a separate database object before the frame exists. An
        // empty value keeps the defaults auto and light.
        database.DB_Anfragen db = new database.DB_Anfragen();
        if (!db.getWertFromGlobaleKonfiguration_LAF("uiscale").isEmpty()) {
            uiscale_value = db.getWertFromGlobaleKonfiguration_LAF("uiscale");
        }
        if (!db.getWertFromGlobaleKonfiguration_LAF("theme").isEmpty()) {
            theme_value = db.getWertFromGlobaleKonfiguration_LAF("theme");
        }

        // Only 1.0 and 2.0 set the Java2D scale property. auto and any unknown value leave scaling
        // to the system.
        switch (uiscale_value) {
            case "auto":
                System.out.println("UISCALE auto"); // System automatisch erkennen lassen
                break;
            case "1.0":
                System.setProperty("sun.java2d.uiScale", "1.0"); // Scalierung der Anwendung auf 100%
                break;
            case "2.0":
                System.setProperty("sun.java2d.uiScale", "2.0"); // Scalierung der Anwendung auf 200%
                break;
            default:
                System.out.println("UISCALE: auto");
                break;
        }

        // Do the following, but must be done **before** Swing components get created:
        System.setProperty("flatlaf.animation", "true");

        System.setProperty("flatlaf.uiScale.enabled", "true");

        // FlatLaf draws its own window title bar and borders where the platform supports this. The
        // next property keeps the menu bar out of that title bar.
        System.setProperty("flatlaf.useWindowDecorations", "true");

        System.setProperty("flatlaf.menuBarEmbedded", "false");

        System.setProperty("flatlaf.useTextYCorrection", "true");

        // Theme setzen nach Wert aus Datenbank
        switch (theme_value) {
            case "darcula":
                FlatDarculaLaf.setup();
                break;
            case "intellij":
                FlatIntelliJLaf.setup();
                break;
            case "dark":
                FlatDarkLaf.setup();
                break;
            case "light":
                FlatLightLaf.setup();
                break;
            // Metal is set through UIManager directly. If that fails, only a debug message is
            // written and the previous look and feel stays.
            case "metal":
                try {
                    UIManager.setLookAndFeel(new MetalLookAndFeel());
                } catch (UnsupportedLookAndFeelException ex) {
                    helper.Hilfsfunktionen.myDebug("Fehler: Metal nicht gefunden");
                }
                break;
            // Unknown theme names fall back to the light FlatLaf theme, the same as the default
            // value.
            default:
                FlatLightLaf.setup();
                break;
        }

        System.out.println("INFO THEME  : " + theme_value);
        System.out.println("INFO UISCALE: " + System.getProperty("sun.java2d.uiScale"));
        // The constructor shows its lock and update-archive dialogs before the frame itself
        // becomes visible.
        new GUI_Starter().setVisible(true);
    }

    /**
     * Resets the year-group, class and student boxes to their placeholders and empties the header.
     * Each clear method sets isFilling back to false at its end, so it is set again before the
     * next one. clearFields runs last and guards itself with isClearing. Each box clear also shows
     * a new status page.
     */
    private void clearCBsAndFields() {
        helper.Hilfsfunktionen.myDebug("INFO: lösche CBs und Kopffelder");
        isFilling = true;
        clearCB_Jgst();
        isFilling = true;
        clearCB_Klassen();
        isFilling = true;
        clearCB_Schueler();
        isFilling = false;
        clearFields();
    }

    /**
     * Empties the header and resets the times to 12:00 and 13:00 by text match. isClearing and
     * isFilling stop the caret and item listeners from marking the data unsaved during these
     * changes.
     */
    private void clearFields() {
        helper.Hilfsfunktionen.myDebug("INFO: lösche Kopffelder");
        isClearing = true;
        protokollant.setText("");
        datum.setText("");
        anwesenheitsliste.setText("");
        klassenlehrer.setText("");
        anzahlSchueler.setText("");
        // Matching by text works on the Integer hour items too, since stelleZeit compares toString
        // values: "12" finds the Integer 12.
        isFilling = true;
        stelleZeit(beginnH, "12");
        stelleZeit(beginnM, "00");
        stelleZeit(endeH, "13");
        stelleZeit(endeM, "00");
        isFilling = false;
        isClearing = false;
    }

    /**
     * Background update check. The dialog is created with false as sixth argument and its
     * UPDATECHECK field is read; if construction throws, the value stays -1. Code 0 asks whether
     * to update anyway, then hides this frame and opens GUI_Updater. Code 5 only logs. Any other
     * code does nothing.
     */
    Runnable runUpdatecheck = new Runnable() {
        @Override
        public void run() {
            int update = -1;

            try {
                update = new GUI_DIALOG_check4updates(
                        starter,
                        true,
                        "kolito3",
                        "KoLiTo3",
                        "3.2.0-0",
                        false,
                        config.PConfig.getVerzeichnis(),
                        config.PConfig.getDebug()).UPDATECHECK;
            } catch (Exception ex) {
                System.out.println("Fehler");
            }

            helper.Hilfsfunktionen.myDebug("UPDATE=" + update);

            switch (update) {
                case 0: // Internetverbindung fehlerhaft
                    // The dialog offers yes, no and cancel, but only yes starts the updater; no
                    // and cancel both let the program continue normally.
                    if (javax.swing.JOptionPane.YES_OPTION
                            == javax.swing.JOptionPane.showConfirmDialog(starter,
                                    "Die Internetverbindung konnte nicht überprüft werden.\n"
                                    + "Falls Sie aber sicher sind, dass Sie mit dem Internet verbunden sind,\n"
                                    + "können Sie trotzdem Updates installieren lassen.\n"
                                    + "Wollen Sie versuchen, Updates herunterzuladen?",
                                    "Frage",
                                    javax.swing.JOptionPane.YES_NO_CANCEL_OPTION)) {
                        System.out.println("Update starten trotz fehlgeschlagenem Internetcheck...");
                        // The main frame is hidden while the updater window is open.
                        starter.setVisible(false);
                        new GUI_Updater(starter,
                                "kolito3",
                                "KoLiTo3",
                                "3.2.0-0",
                                config.PConfig.getVerzeichnis(),
                                config.PConfig.getDebug()
                        ).setVisible(true);
                        update = 2;
                    }
                    break;
                case 5:
                    helper.Hilfsfunktionen.myDebug("INFO Autoupdate abgebrochen");
                    break;
                default:
                    // nichts tun
                    break;

            }
        }
    };

    /**
     * Runs the update check on a new thread, so the constructor and the first display don't wait
     * for the network.
     */
    private void starteUpdateThread() {
        new Thread(runUpdatecheck).start();
    }

    /**
     * Builds the time lists under isFilling. Hours are the Integers 6 to 22, 17 items, in both
     * hour boxes, and both start at 12. Minutes are the strings 00 and 05 followed by the Integers
     * 10 to 55 in steps of five, 12 items in all; the first added item stays selected.
     */
    private void fillBeginnUndEnde() {
        isFilling = true;
        beginnH.removeAllItems();
        endeH.removeAllItems();
        for (int i = 6; i <= 22; i++) {
            beginnH.addItem(i);
            endeH.addItem(i);
        }
        beginnH.setSelectedItem(12);
        endeH.setSelectedItem(12);
        beginnM.removeAllItems();
        beginnM.addItem("00");
        beginnM.addItem("05");
        endeM.removeAllItems();
        endeM.addItem("00");
        endeM.addItem("05");
        // Two-digit strings are used for 0 and 5 because Integers would print as 0 and 5.
        // saveAllData joins the text forms, so a start at five past two is stored as 14:05 rather
        // than 14:5.
        for (int i = 10; i <= 55; i += 5) {
            beginnM.addItem(i);
            endeM.addItem(i);
        }
        isFilling = false;
    }

    /**
     * Selects the first item whose toString equals the given text, so it works for mixed String
     * and Integer items. With no match, the selection stays unchanged. Example: "10" matches the
     * Integer 10 in a minute box, and "05" matches the string item.
     */
    private void stelleZeit(JComboBox cb, String zeit) {
        for (int i = 0; i < cb.getItemCount(); i++) {
            helper.Hilfsfunktionen.myDebug("vergleiche CB: " + cb.getItemAt(i) + " mit " + zeit);
            if (cb.getItemAt(i).toString().equals(zeit)) {
                cb.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Initialisiert das Hauptfenster mit dem Bild und setzt es mittig.
     *
     */
    private void initFrame() {
        // Programm-Bild für das Fenster setzen:
        if (config.PConfig.isMac()) {
            // When PConfig.isMac() is true, the icon goes to the taskbar through java.awt.Taskbar;
            // otherwise it is set as the window icon.
            java.awt.Taskbar.getTaskbar().setIconImage(new config.PConfig().getTaskbarIcon());
        } else {
            this.setIconImage(new config.PConfig().getTaskbarIcon());
        }
        helper.Hilfsfunktionen.centerFrame(this);
        setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                datenBeendenActionPerformed(null);
            }
        });
        // The student box starts with the placeholder entry, the same state that clearCB_Schueler
        // produces.
        schuelerCB.addItem("---");
    }

    /**
     * Füllt die jgstCB
     *
     */
    private void fillCB_Jgst() {
        // Refills the year groups from the database after the placeholder, with listeners held off
        // by isFilling. The header stays disabled until a class is chosen.
        helper.Hilfsfunktionen.myDebug("INFO ### fülle Jgst CB");
        isFilling = true;
        jgstCB.removeAllItems();
        jgstCB.addItem("---");
        ArrayList<String> jgst = db.getAlleJgst();
        jgst.forEach((item) -> {
            jgstCB.addItem(item);
        });
        isFilling = false;
        disableFields();
    }

    /**
     * Loads the classes of the selected year group. The first addItem makes "---" the selection,
     * so no class is active until the user picks one.
     */
    private void fillCB_Klassen() {
        helper.Hilfsfunktionen.myDebug("INFO ### fülle Klassen CB");
        isFilling = true;
        klassenCB.removeAllItems();
        klassenCB.addItem("---");
        ArrayList<String> klassen = db.getAlleKlassenFromJgst(jgstCB.getSelectedItem().toString());
        klassen.forEach((item) -> {
            klassenCB.addItem(item);
        });
        isFilling = false;
    }

    /**
     * Names are trimmed when added, and later the same text is used with class and year group to
     * look up the student id.
     */
    private void fillCB_Schueler() {
        helper.Hilfsfunktionen.myDebug("INFO ### fülle Schüler CB");
        isFilling = true;
        ArrayList<String> alleSchuelerEinerKlasse = db.getSchuelerFromKlasse(klassenCB.getSelectedItem().toString());
        schuelerCB.removeAllItems();
        alleSchuelerEinerKlasse.forEach((item) -> {
            schuelerCB.addItem(item.trim());
        });
        isFilling = false;
        // isFilling is already false here, so selecting index 0 fires schuelerCBActionPerformed
        // and loads the first student. The arrows are enabled only when there is more than one
        // student.
        if (schuelerCB.getItemCount() > 0) {
            schuelerCB.setSelectedIndex(0);
        }
        if (schuelerCB.getItemCount() > 1) {
            goPrev.setEnabled(true);
            goNext.setEnabled(true);
        }
    }

    /**
     * Rebuilds the year-group box with only the placeholder and forgets the last year group. Then
     * it shows the status page, which also drops the current detail panel.
     */
    private void clearCB_Jgst() {
        isFilling = true;
        jgstCB.removeAllItems();
        jgstCB.addItem("---");
        oldJGST = "";
        isFilling = false;
        showStatusFrame();
    }

    /**
     * Same for the class box: only the placeholder remains, oldKlasse becomes empty and the status
     * page is shown.
     */
    private void clearCB_Klassen() {
        isFilling = true;
        klassenCB.removeAllItems();
        klassenCB.addItem("---");
        oldKlasse = "";
        isFilling = false;
        showStatusFrame();
    }

    /**
     * Same for the student box; there is no remembered student name to reset.
     */
    private void clearCB_Schueler() {
        isFilling = true;
        schuelerCB.removeAllItems();
        schuelerCB.addItem("---");
        isFilling = false;
        showStatusFrame();
    }

    /**
     * Replaces the content with a new status page and sets fItem to null. The next student
     * selection then creates a new detail panel instead of reloading one that isn't shown.
     */
    private void showStatusFrame() {
        contentPanel.removeAll();
        contentPanel.add(new GUI_Statusseite(starter, db));
        fItem = null;
    }

    /**
     * Speichert alle Daten in die Datenbank - wenn noch nicht gespeichert
     *
     */
    private void saveAllData(boolean fromJGorKlassenCB) {
        // Chooses which class the header belongs to. For a class or year-group change it uses the
        // remembered oldKlasse, because the box already shows the new choice; otherwise it uses
        // the current selection. Example: switching from class 5a to 5b saves the header fields
        // under 5a.
        String klname;
        if (fromJGorKlassenCB && (oldKlasse != null)) {
            klname = oldKlasse;
        } else {
            klname = klassenCB.getSelectedItem().toString();
        }
        // Nothing is written while isSaved is true, so repeated calls from consecutive selection
        // changes cost only a debug message.
        if (!isSaved) {
            helper.Hilfsfunktionen.myDebug("\n\nINFO ### SPEICHERE ALLE DATEN FÜR KLASSE: " + klname + " ###\n\n");
            // Remarks are replaced, not merged. Both stored kinds (2 and 0) of the current student
            // are deleted, then the panel's two lists are written back under the same kinds.
            if ((aktuellerSchueler != null) && (fItem != null)) { // nur speichern, wenn ein Schülerpanel aktiv ist
                helper.Hilfsfunktionen.myDebug("INFO ### SPEICHERE ALLE DATEN - SCHÜLER ###");
                // erst alle vorhandenen Bemerkungen löschen
                db.removeBemerkungen(aktuellerSchueler.getSID(), 2); // eigene
                db.removeBemerkungen(aktuellerSchueler.getSID(), 0); // automatisch
                // jetzt eigene Bemerkungen speichern
                db.saveBemerkungenFromDetails(aktuellerSchueler.getSID(), fItem.getBemerkungen(), 2);
                // jetzt automatische Bemerkungen speichern
                db.saveBemerkungenFromDetails(aktuellerSchueler.getSID(), fItem.getBemerkungenAUTO(), 0);
            }
            helper.Hilfsfunktionen.myDebug("INFO ### SPEICHERE ALLE DATEN - KOPF ###");
            // übrige Felder speichern
            db.saveKonferenzdetails(klname,
                    protokollant.getText().trim(),
                    datum.getText().trim(),
                    anwesenheitsliste.getText().trim(),
                    beginnH.getSelectedItem().toString() + ":" + beginnM.getSelectedItem().toString(),
                    endeH.getSelectedItem().toString() + ":" + endeM.getSelectedItem().toString()
            );
            // Marks the data saved, which disables the save icon until the next edit.
            setSavedIcon(true);
        } else {
            helper.Hilfsfunktionen.myDebug("saveAllData: alles gespeichert");
        }
    }

    /**
     * Unlocks the three text fields and the four time boxes for a selected class; disableFields
     * reverses exactly these settings.
     */
    private void enableFields() {
        protokollant.setEditable(true);
        protokollant.setEnabled(true);
        datum.setEditable(true);
        datum.setEnabled(true);
        anwesenheitsliste.setEditable(true);
        anwesenheitsliste.setEnabled(true);
        beginnH.setEnabled(true);
        beginnM.setEnabled(true);
        endeH.setEnabled(true);
        endeM.setEnabled(true);
    }

    /**
     * Locks the header whenever no class is active, so edits can't be made that saveAllData would
     * store under no real class.
     */
    private void disableFields() {
        protokollant.setEditable(false);
        protokollant.setEnabled(false);
        datum.setEditable(false);
        datum.setEnabled(false);
        anwesenheitsliste.setEditable(false);
        anwesenheitsliste.setEnabled(false);
        beginnH.setEnabled(false);
        beginnM.setEnabled(false);
        endeH.setEnabled(false);
        endeM.setEnabled(false);
    }

    /**
     * Aktualisiert die Ansicht
     *
     */
    void reloadView() {
        // wichtig, Ansicht neu aufbauen
        contentPanel.repaint();
        // JComboBox fires an action event even when the same index is selected again. So
        // schuelerCBActionPerformed runs once more, saves pending data and reloads the shown
        // student's details.
        schuelerCB.setSelectedIndex(schuelerCB.getSelectedIndex());
    }

    /**
     * Setzt die Ansicht nach einer Änderung des Klassennamens zurück
     */
    void reloadViewAfterEditKlassenname() {
        // wichtig, Ansicht neu aufbauen
        jgstCB.setSelectedIndex(0);
    }

    // setzt das richtige Icon, falls mit oder ohne Speicherung
    private void setSavedIcon(boolean savedState) {
        // The only place that changes isSaved. The icon is enabled exactly when there is something
        // to save.
        isSaved = savedState;
        helper.Hilfsfunktionen.myDebug("SAVED STATE: " + savedState);
        showSaved.setEnabled(!isSaved);
    }

    private void setDate() {
        LocalDate date = LocalDate.now();
        // Writes today's date as a two-digit day and month and a four-digit year, separated by
        // dots. Setting the text can fire the date field's caret listener like any other change.
        datum.setText(date.format(DateTimeFormatter.ofPattern("dd.MM.uuuu")));
    }
}
