/*
 * Shows one student's grades, absences, conduct marks and remarks as a singleton Swing panel,
 * reloading its contents each time a student is selected. getInstance builds the panel once and
 * then calls ladeSchuelerDetails, which reads the student from DB_Anfragen and refills every
 * label, text area and the grade grid. The same method also rebuilds auto remarks from config
 * thresholds, deleting the student's stored type 0 remarks and saving new ones for grades that
 * istUntermStrich flags. The four quick remark buttons and typing in the editable area feed back
 * to the owning GUI_Starter by marking its data as unsaved.
 */
package gui;

import constants.MyConstants;

import database.DB_Anfragen;

import datatypes.FachMitNote;
import datatypes.Schueler;

import helper.Hilfsfunktionen;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Panel laid out top to bottom as grade grid, absence row, conduct and average row, then the
 * remark block, with all values replaced per student by ladeSchuelerDetails.
 */
public final class FRAME_SItem extends JPanel {

    private int sid; //Schüler ID
    /**
     * Rows of [subject name, teacher, grade], rebuilt from the student's subjects on every load
     * and read by the three grid-building loops.
     */
    private String[][] noten = null; //für die Noten wird ein Array
    /**
     * Owner that gets told about unsaved edits and is handed to the configuration dialog; only the
     * first getInstance call sets it.
     */
    private GUI_Starter p = null;

    /**
     * Source of the four quick remark texts and their short button captions, looked up by index 0
     * to 3.
     */
    private final Hilfsfunktionen hf = new Hilfsfunktionen();

    /**
     * The single shared panel; once set, later getInstance arguments for p and db are ignored.
     */
    private static FRAME_SItem INSTANCE;
    /**
     * Data access used to load the student and to read, delete and save remarks.
     */
    private final DB_Anfragen db;
    /**
     * Student currently shown, replaced at the start of every load and exposed through
     * getAktuellenSchueler.
     */
    private Schueler s;

    private ArrayList<String> klassen;

    /**
     * Quick remark buttons; each appends the full remark with the same index to sBemerkungen.
     */
    private JButton bem1;
    private JButton bem2;
    private JButton bem3;
    private JButton bem4;

    /**
     * GridBag block holding the editable, LUSD and auto remark areas, their captions, the quick
     * buttons and the settings icon.
     */
    private JPanel bemerkungsPanelUnten;

    /**
     * Value labels of the absence row; they show "---" until a load fills them in.
     */
    private JLabel fzGesamt;
    private JLabel fzTageGesamt;
    private JLabel fzTageUE;
    private JLabel fzUE;

    /**
     * Row showing total and unexcused absence days and total and unexcused absence hours.
     */
    private JPanel fz_panel;

    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;

    /**
     * Value labels for the two conduct marks, set straight from the student's strings.
     */
    private JLabel knAV;
    private JLabel knSV;
    private JPanel kn_panel;

    private JLabel lbl_auto;
    private JLabel lbl_bem;
    private JLabel lbl_lusd;

    /**
     * Editable remarks; getBemerkungen reads them back, and any caret move marks the owner
     * unsaved.
     */
    private JTextArea sBemerkungen;
    /**
     * Read-only auto remarks, rebuilt on each load from the absence and grade rules.
     */
    private JTextArea sBemerkungenAUTO;
    /**
     * Read-only remarks loaded as type 1 from the database.
     */
    private JTextArea sBemerkungenLUSD;

    /**
     * Holder that receives a freshly built 3-row grade grid on each load.
     */
    private JPanel sNoten;

    /**
     * Average grade, rounded to one decimal, or "---" when no grade is numeric.
     */
    private JLabel schnitt;

    private JScrollPane sp_auto;
    private JScrollPane sp_bem;
    private JScrollPane sp_lusd;


    /**
     * initComponents runs first because the button setup below needs bem1 to bem4 to exist; the
     * placeholder text "VORL" is replaced by hf's caption and full remark text.
     */
    private FRAME_SItem(GUI_Starter p, DB_Anfragen db, int sid) {
        initComponents();
        this.db = db;
        this.p = p;
        this.sid = sid;
        this.bem1.setToolTipText(hf.getBemerkung(0));
        this.bem1.setText(hf.getBemerkungKurztext(0));
        this.bem2.setToolTipText(hf.getBemerkung(1));
        this.bem2.setText(hf.getBemerkungKurztext(1));
        this.bem3.setToolTipText(hf.getBemerkung(2));
        this.bem3.setText(hf.getBemerkungKurztext(2));
        this.bem4.setToolTipText(hf.getBemerkung(3));
        this.bem4.setText(hf.getBemerkungKurztext(3));
    }

    /**
     * Only the first call creates the panel, so p and db come from that call alone; every call,
     * including the first, reloads the panel for the given sid.
     */
    public static FRAME_SItem getInstance(GUI_Starter p, DB_Anfragen db, int sid) {
        if (INSTANCE == null) {
            Hilfsfunktionen.myDebug("INFO: ERSTELLE NEUES SITEM");
            INSTANCE = new FRAME_SItem(p, db, sid);
        }
        // Loading happens outside the null check so that each call switches the shared panel to
        // the requested student.
        INSTANCE.ladeSchuelerDetails(sid);
        return INSTANCE;
    }

    /**
     * Creates and arranges all components; the listeners registered here route into the handler
     * methods below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        sNoten = new JPanel();
        fz_panel = new JPanel();
        fzTageUE = new JLabel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        fzTageGesamt = new JLabel();
        fzUE = new JLabel();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        fzGesamt = new JLabel();
        kn_panel = new JPanel();
        knSV = new JLabel();
        jLabel9 = new JLabel();
        knAV = new JLabel();
        jLabel11 = new JLabel();
        jLabel7 = new JLabel();
        schnitt = new JLabel();
        bemerkungsPanelUnten = new JPanel();
        sp_bem = new JScrollPane();
        sBemerkungen = new JTextArea();
        sp_lusd = new JScrollPane();
        sBemerkungenLUSD = new JTextArea();
        lbl_auto = new JLabel();
        sp_auto = new JScrollPane();
        sBemerkungenAUTO = new JTextArea();
        lbl_bem = new JLabel();
        bem1 = new JButton();
        bem2 = new JButton();
        bem3 = new JButton();
        bem4 = new JButton();
        lbl_lusd = new JLabel();
        jLabel1 = new JLabel();

        // Labels below are also made non-focusable so keyboard focus only reaches the editable
        // remark area and the buttons.
        setFocusable(false);

        // Empty placeholder layout reserving 85 pixels of height, matching the height given to the
        // grade grid built during loading.
        GroupLayout sNotenLayout = new GroupLayout(sNoten);
        sNoten.setLayout(sNotenLayout);
        sNotenLayout.setHorizontalGroup(
            sNotenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        sNotenLayout.setVerticalGroup(
            sNotenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 85, Short.MAX_VALUE)
        );

        // Font style 1 is bold and 0 is plain, so values are bold and captions plain throughout.
        fzTageUE.setFont(new Font("Noto Sans", 1, 24));
        fzTageUE.setText("---");
        fzTageUE.setFocusable(false);

        jLabel4.setFont(new Font("Noto Sans", 0, 24));
        jLabel4.setText("davon unent.:");
        jLabel4.setFocusable(false);

        jLabel6.setFont(new Font("Noto Sans", 0, 24));
        jLabel6.setText("davon unent.:");
        jLabel6.setFocusable(false);

        fzTageGesamt.setFont(new Font("Noto Sans", 1, 24));
        fzTageGesamt.setText("---");
        fzTageGesamt.setFocusable(false);

        fzUE.setFont(new Font("Noto Sans", 1, 24));
        fzUE.setText("---");
        fzUE.setFocusable(false);

        jLabel3.setFont(new Font("Noto Sans", 0, 24));
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/clock-outline-24.png"))); // NOI18N
        jLabel3.setText("Fehlzeiten gesamt:");
        jLabel3.setFocusable(false);

        jLabel5.setFont(new Font("Noto Sans", 0, 24));
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/home-clock-outline-24.png"))); // NOI18N
        jLabel5.setText("Fehltage gesamt:");
        jLabel5.setFocusable(false);

        fzGesamt.setFont(new Font("Noto Sans", 1, 24));
        fzGesamt.setText("---");
        fzGesamt.setFocusable(false);

        // Lays out the absence captions and values on one line in the order days total, days
        // unexcused, hours total, hours unexcused.
        GroupLayout fz_panelLayout = new GroupLayout(fz_panel);
        fz_panel.setLayout(fz_panelLayout);
        // Each value label gets a fixed width of 50 so the line does not shift as numbers change;
        // the trailing gap absorbs extra width.
        fz_panelLayout.setHorizontalGroup(
            fz_panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fz_panelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fzTageGesamt, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fzTageUE, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fzGesamt, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fzUE, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Baseline alignment keeps captions, icons and values on a single text line.
        fz_panelLayout.setVerticalGroup(
            fz_panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fz_panelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(fz_panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(fzTageUE)
                    .addComponent(fzTageGesamt)
                    .addComponent(jLabel6)
                    .addComponent(jLabel3)
                    .addComponent(fzUE)
                    .addComponent(fzGesamt)
                    .addComponent(jLabel4))
                .addContainerGap())
        );

        knSV.setFont(new Font("Noto Sans", 1, 24));
        knSV.setText("---");
        knSV.setFocusable(false);

        jLabel9.setFont(new Font("Noto Sans", 0, 24));
        jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/account-group-outline-24.png"))); // NOI18N
        jLabel9.setText("Sozialverhalten:");
        jLabel9.setFocusable(false);

        knAV.setFont(new Font("Noto Sans", 1, 24));
        knAV.setText("---");
        knAV.setFocusable(false);

        jLabel11.setFont(new Font("Noto Sans", 0, 24));
        jLabel11.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/account-hard-hat-outline-24.png"))); // NOI18N
        jLabel11.setText("Arbeitsverhalten:");
        jLabel11.setFocusable(false);

        jLabel7.setFont(new Font("Noto Sans", 0, 24));
        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/diameter-variant-24.png"))); // NOI18N
        jLabel7.setText("Schnitt:");
        jLabel7.setFocusable(false);

        schnitt.setFont(new Font("Noto Sans", 1, 24));
        schnitt.setText("---");
        schnitt.setFocusable(false);

        // Puts working conduct, social conduct and average on one line; the average label gets 70
        // pixels to fit a decimal like 2.7.
        GroupLayout kn_panelLayout = new GroupLayout(kn_panel);
        kn_panel.setLayout(kn_panelLayout);
        kn_panelLayout.setHorizontalGroup(
            kn_panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(kn_panelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel11)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(knAV, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(knSV, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(schnitt, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Average and conduct marks sit in two baseline groups side by side so both stay
        // top-aligned.
        kn_panelLayout.setVerticalGroup(
            kn_panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(kn_panelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(kn_panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(kn_panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(schnitt))
                    .addGroup(kn_panelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel11)
                        .addComponent(knSV)
                        .addComponent(knAV)
                        .addComponent(jLabel9)))
                .addContainerGap())
        );

        // Grid rows: 0 holds the caption and settings icon, 1 to 3 the editable area and buttons,
        // 4 the two captions, 5 the auto and LUSD areas.
        bemerkungsPanelUnten.setLayout(new GridBagLayout());

        // Word wrapping with 25 columns and 3 rows gives the preferred size before the GridBag
        // weights stretch it.
        sBemerkungen.setColumns(25);
        sBemerkungen.setFont(new Font("Noto Sans", 0, 24));
        sBemerkungen.setLineWrap(true);
        sBemerkungen.setRows(3);
        sBemerkungen.setWrapStyleWord(true);
        sBemerkungen.setDoubleBuffered(true);
        sBemerkungen.setMargin(new Insets(5, 5, 5, 5));
        // Switched off so focus can leave this area without running input verification.
        sBemerkungen.setVerifyInputWhenFocusTarget(false);

        // Every caret move, not only typed text, reports to the owner that there is unsaved data.
        sBemerkungen.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                sBemerkungenCaretUpdate(evt);
            }
        });
        sp_bem.setViewportView(sBemerkungen);

        // Editable area spans columns 0 to 3 and rows 1 to 3, with the largest horizontal weight
        // 5.0 so it takes most extra width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 5.0;
        gridBagConstraints.weighty = 2.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(sp_bem, gridBagConstraints);

        // LUSD remarks are display only, neither editable nor focusable.
        sBemerkungenLUSD.setEditable(false);
        sBemerkungenLUSD.setColumns(25);
        sBemerkungenLUSD.setFont(new Font("Noto Sans", 0, 24));
        sBemerkungenLUSD.setLineWrap(true);
        sBemerkungenLUSD.setRows(3);
        sBemerkungenLUSD.setWrapStyleWord(true);
        sBemerkungenLUSD.setDoubleBuffered(true);
        sBemerkungenLUSD.setFocusable(false);
        sBemerkungenLUSD.setMargin(new Insets(5, 5, 5, 5));
        sp_lusd.setViewportView(sBemerkungenLUSD);

        // LUSD area sits in row 5, columns 2 to 4, beside the auto area.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 3.0;
        gridBagConstraints.weighty = 2.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(sp_lusd, gridBagConstraints);

        // Grey caption above the auto remarks in row 4, column 0.
        lbl_auto.setFont(new Font("Noto Sans", 0, 24));
        lbl_auto.setForeground(new Color(153, 153, 153));
        lbl_auto.setText("Auto-Bemerkungen:");
        lbl_auto.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(lbl_auto, gridBagConstraints);

        // Auto remarks are display only; the text is produced by ladeSchuelerDetails.
        sBemerkungenAUTO.setEditable(false);
        sBemerkungenAUTO.setColumns(25);
        sBemerkungenAUTO.setFont(new Font("Noto Sans", 0, 24));
        sBemerkungenAUTO.setLineWrap(true);
        sBemerkungenAUTO.setRows(3);
        sBemerkungenAUTO.setWrapStyleWord(true);
        sBemerkungenAUTO.setDoubleBuffered(true);
        sBemerkungenAUTO.setFocusable(false);
        sBemerkungenAUTO.setMargin(new Insets(5, 5, 5, 5));
        sp_auto.setViewportView(sBemerkungenAUTO);

        // Auto area takes row 5, columns 0 and 1, with weight 2.0 against the LUSD area's 3.0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 2.0;
        gridBagConstraints.weighty = 2.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(sp_auto, gridBagConstraints);

        lbl_bem.setFont(new Font("Noto Sans", 0, 24));
        lbl_bem.setForeground(new Color(153, 153, 153));
        lbl_bem.setText("Bemerkungen:");
        lbl_bem.setFocusable(false);
        // Caption for the editable remarks in the top-left cell.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(lbl_bem, gridBagConstraints);

        // Caption "VORL" is replaced in the constructor by hf's short text for index 0.
        bem1.setFont(new Font("Noto Sans", 0, 24));
        bem1.setText("VORL");
        bem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bem1ActionPerformed(evt);
            }
        });
        // All four quick buttons share cell (4,1); the anchors NORTHWEST, NORTHEAST, SOUTHWEST and
        // SOUTHEAST push them into the four corners, and bem1 spans rows 1 to 3 to give the cell
        // its height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(bem1, gridBagConstraints);

        bem2.setFont(new Font("Noto Sans", 0, 24));
        bem2.setText("VORL");
        bem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bem2ActionPerformed(evt);
            }
        });
        // Same cell as bem1, anchored top right.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(bem2, gridBagConstraints);

        bem3.setFont(new Font("Noto Sans", 0, 24));
        bem3.setText("VORL");
        bem3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bem3ActionPerformed(evt);
            }
        });
        // Same cell as bem1, anchored bottom left.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(bem3, gridBagConstraints);

        bem4.setFont(new Font("Noto Sans", 0, 24));
        bem4.setText("VORL");
        bem4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bem4ActionPerformed(evt);
            }
        });
        // Same cell as bem1, anchored bottom right.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(bem4, gridBagConstraints);

        lbl_lusd.setFont(new Font("Noto Sans", 0, 24));
        lbl_lusd.setForeground(new Color(153, 153, 153));
        lbl_lusd.setText("LUSD-Bemerkungen:");
        lbl_lusd.setFocusable(false);
        // Caption for the LUSD area in row 4, starting at column 2.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bemerkungsPanelUnten.add(lbl_lusd, gridBagConstraints);

        // Icon label in the top-right cell; a mouse click opens the configuration dialog.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/configure.png"))); // NOI18N
        jLabel1.setToolTipText("Schnellbemerkungen konfigurieren");
        jLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        bemerkungsPanelUnten.add(jLabel1, gridBagConstraints);

        // Outer layout stacks the four blocks, each stretching to the full width with a minimum of
        // 1189 for the remark block.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bemerkungsPanelUnten, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 1189, Short.MAX_VALUE)
                    .addComponent(sNoten, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fz_panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(kn_panel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each block keeps its preferred height; leftover vertical space goes to the final gap,
        // not to the blocks.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sNoten, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fz_panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(kn_panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(bemerkungsPanelUnten, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }//GEN-END:initComponents

    /**
     * Marks the owner's data as unsaved, including when the cursor only moves.
     */
    private void sBemerkungenCaretUpdate(CaretEvent evt) {//GEN-FIRST:event_sBemerkungenCaretUpdate
        p.istGespeichertFalse();
    }//GEN-LAST:event_sBemerkungenCaretUpdate

    /**
     * Appends full remark 0 after a space; trim drops the leading space when the area was empty,
     * so "" plus remark yields just the remark.
     */
    private void bem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bem1ActionPerformed
        // A caption of "---", with surrounding spaces trimmed for this button only, makes the
        // click do nothing.
        if (!bem1.getText().trim().equals("---")) {
            this.sBemerkungen.setText((this.sBemerkungen.getText() + " " + hf.getBemerkung(0)).trim());
        }
    }//GEN-LAST:event_bem1ActionPerformed

    private void bem2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bem2ActionPerformed
        // Same append as bem1 with remark 1; the caption is compared without trimming.
        if (!bem2.getText().equals("---")) {
            this.sBemerkungen.setText((this.sBemerkungen.getText() + " " + hf.getBemerkung(1)).trim());
        }
    }//GEN-LAST:event_bem2ActionPerformed

    private void bem3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bem3ActionPerformed
        if (!bem3.getText().equals("---")) {
            this.sBemerkungen.setText((this.sBemerkungen.getText() + " " + hf.getBemerkung(2)).trim());
        }
    }//GEN-LAST:event_bem3ActionPerformed

    private void bem4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bem4ActionPerformed
        if (!bem4.getText().equals("---")) {
            this.sBemerkungen.setText((this.sBemerkungen.getText() + " " + hf.getBemerkung(3)).trim());
        }
    }//GEN-LAST:event_bem4ActionPerformed

    private void jLabel1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        // Passes the same owner and database access on to the configuration dialog.
        new GUI_Konfiguration(p, true, db).setVisible(true);
    }//GEN-LAST:event_jLabel1MouseClicked

    /**
     * Student from the latest load; getInstance always loads before returning the panel.
     */
    public Schueler getAktuellenSchueler() {
        return this.s;
    }

    /**
     * Current text of the auto remark area as built by the latest load.
     */
    public String getBemerkungenAUTO() {
        return this.sBemerkungenAUTO.getText();
    }

    /**
     * Current editable remark text, including edits not yet stored.
     */
    public String getBemerkungen() {
        return this.sBemerkungen.getText();
    }

    /**
     * Refreshes every field for one student: remarks, absence totals, conduct marks, auto remarks,
     * the grade grid and the average, in that order, because the grid loop adds auto remarks after
     * the absence remark.
     */
    public void ladeSchuelerDetails(int sid) {
        Hilfsfunktionen.myDebug("INFO: LADE SCHUELER DETAILS: sid=" + sid);

        // Resets labels to "---" and empties all three text areas so nothing from the previous
        // student remains if a value below is not set.
        clearFields();

        //Schüler DB-Objekt aktuell setzen
        s = db.getSchuelerDetails(sid);
        // Everything after this reads from s, so the student object must be loaded before the
        // grade array and the remark lookups.
        s.showData();

        //Noten getten
        noten = generiereNotenArray(s.getFaecher());

        //Bemerkungen laden und in JTextArea schreiben
        sBemerkungen.setText(makeBemerkungenFromArray(db.getAlleBemerkungenVonSchueler(s.getSID(), 2)));
        // Type 2 remarks go to the editable area and type 1 to the LUSD area, each joined into one
        // space-separated string.
        sBemerkungenLUSD.setText(makeBemerkungenFromArray(db.getAlleBemerkungenVonSchueler(s.getSID(), 1)));

        //Fehlzeiten laden und in JLabels schreiben
        //zuerst prüfen, ob Zahl, sonst NumberFormatException
        if (Hilfsfunktionen.istZahl(s.getFzGesamt()) && Hilfsfunktionen.istZahl(s.getFzKlasse())) {
            fzGesamt.setText("" + (Integer.parseInt(s.getFzGesamt()) + Integer.parseInt(s.getFzKlasse())));
        } else if (Hilfsfunktionen.istZahl(s.getFzGesamt())) {
            // Only one value numeric: it is shown alone, and Integer.valueOf normalises it, e.g.
            // "007" shows as 7.
            fzGesamt.setText("" + Integer.valueOf(s.getFzGesamt()));
        } else if (Hilfsfunktionen.istZahl(s.getFzKlasse())) {
            fzGesamt.setText("" + Integer.valueOf(s.getFzKlasse()));
        } else {
            // Neither value is numeric, so the placeholder stays.
            fzGesamt.setText("---");
        }

        // Stays 0 when neither unexcused value is numeric, so the hour threshold below is then
        // compared against 0.
        int fehlstunden_ue = 0;
        // Same rule as the total: sum both when numeric, e.g. "3" and "2" give 5, which is also
        // kept in fehlstunden_ue for the threshold check.
        if (Hilfsfunktionen.istZahl(s.getFzUnentschuldigt()) && Hilfsfunktionen.istZahl(s.getFzKlasseUnentschuldigt())) {
            fzUE.setText("" + (Integer.parseInt(s.getFzUnentschuldigt()) + Integer.parseInt(s.getFzKlasseUnentschuldigt())));
            fehlstunden_ue = Integer.parseInt(s.getFzUnentschuldigt()) + Integer.parseInt(s.getFzKlasseUnentschuldigt());
        } else if (Hilfsfunktionen.istZahl(s.getFzUnentschuldigt())) {
            fzUE.setText("" + Integer.valueOf(s.getFzUnentschuldigt()));
            fehlstunden_ue = Integer.parseInt(s.getFzUnentschuldigt());
        } else if (Hilfsfunktionen.istZahl(s.getFzKlasseUnentschuldigt())) {
            fzUE.setText("" + Integer.valueOf(s.getFzKlasseUnentschuldigt()));
            fehlstunden_ue = Integer.parseInt(s.getFzKlasseUnentschuldigt());
        } else {
            fzUE.setText("---");
        }


        // Day counts are shown as stored strings, without a numeric check.
        fzTageGesamt.setText(s.getFzTage());
        fzTageUE.setText(s.getFzTageUnentschuldigt());

        // Logs the values used by the absence rule before it is evaluated.
        Hilfsfunktionen.myDebug("TEST: Schreibe FZ Bemerkung...");
        Hilfsfunktionen.myDebug("TEST: " + fehlstunden_ue + " - " + Hilfsfunktionen.getConfigWert("aefehlstunden"));
        Hilfsfunktionen.myDebug("TEST: " + s.getFzTageUnentschuldigt() + " - " + Hilfsfunktionen.getConfigWert("aefehltage"));
        // Conduct marks are copied as stored strings.
        knSV.setText(s.getSv());
        knAV.setText(s.getAv());

        //Bemerkungen löschen, um Duplikate zu verhindern
        db.removeBemerkungen(s.getSID(), 0); ////AUTO-Erstellungsbemerkungen löschen

        //AUTO-Bemerkungen erstellen
        Hilfsfunktionen.myDebug("TEST: " + Hilfsfunktionen.getConfigWert("autoerstellung") + " " + Hilfsfunktionen.getConfigWert("aefehl"));
        // Both config values must be exactly "ja" for the absence remark to be built.
        if (Hilfsfunktionen.getConfigWert("autoerstellung").equals("ja")) { //Autoerstellung an?
            if (Hilfsfunktionen.getConfigWert("aefehl").equals("ja")) {
                Hilfsfunktionen.myDebug("TEST: Schreibe FZ Bemerkung...");
                Hilfsfunktionen.myDebug("TEST: " + fehlstunden_ue + " - " + Hilfsfunktionen.getConfigWert("aefehlstunden"));
                Hilfsfunktionen.myDebug("TEST: " + s.getFzTageUnentschuldigt() + " - " + Hilfsfunktionen.getConfigWert("aefehltage"));

                // Parsing the day count or either threshold can fail, in which case the exception
                // is logged and no absence remark is added.
                try {//nötig, falls einer der beiden Werte noch "---" ist und nicht in Int gecastet werden kann
                    // The || short-circuits: e.g. with threshold 20 and 25 unexcused hours the
                    // remark is added without parsing the day count, while 5 hours and a day count
                    // of "---" ends in the catch block.
                    if (!(fehlstunden_ue >= Integer.parseInt(Hilfsfunktionen.getConfigWert("aefehlstunden"))
                            || Integer.parseInt(s.getFzTageUnentschuldigt()) >= Integer.parseInt(Hilfsfunktionen.getConfigWert("aefehltage")))) {
                        Hilfsfunktionen.myDebug("TEST: keine Bemerkung");
                    } else {
                        // Appends with a leading space when text is already there, so sentences
                        // stay separated; this sentence is only displayed, not saved.
                        if (sBemerkungenAUTO.getText().isEmpty()) {
                            sBemerkungenAUTO.setText(s.getName() + " hat in diesem Schulhalbjahr sehr häufig unentschuldigt gefehlt.");
                        } else {
                            sBemerkungenAUTO.append(" " + s.getName() + " hat in diesem Schulhalbjahr sehr häufig unentschuldigt gefehlt.");
                        }
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric value only skips the absence remark; loading continues with
                    // the grade grid.
                    Hilfsfunktionen.myDebug("ERROR: " + e.getLocalizedMessage());
                }
            }
        }
        //Noten und Fächer laden und anzeigen
        JPanel notenPanel = new JPanel();
        // GridLayout fills row by row, so the three loops below must run in this order to give
        // rows of names, grades and teachers.
        notenPanel.setBackground(Color.WHITE);
        // Three rows and one column per subject; with no subjects the column count is 0 and the
        // grid is empty.
        notenPanel.setLayout(new GridLayout(3, noten.length, 0, 0));
        // Explicit size of 90 pixels per subject and 85 in height, e.g. 6 subjects give 540 by 85.
        notenPanel.setSize(90 * noten.length, 85);

        //Fächernamen
        for (String[] note : noten) {
            // Subject names form the first row, shown in red when the grade of that subject is
            // flagged by istUntermStrich for the student's level.
            JLabel temp = new JLabel(note[0]);
            temp.setHorizontalAlignment(JLabel.CENTER);
            // The flag is computed from the grade and the student's level; both branches use the
            // same font, only the colour differs.
            if (Hilfsfunktionen.istUntermStrich(note[2], s.getStufe())) {
                temp.setForeground(Color.RED);
                temp.setFont(MyConstants.NOTENFONTBIG);
            } else {
                temp.setForeground(Color.BLACK);
                temp.setFont(MyConstants.NOTENFONTBIG);
            }
            temp.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
            notenPanel.add(temp);
        }

        //Noten und Bemerkungen
        int summeNoten = 0;
        // Only numeric grades count toward the average, so entries like "---" are shown but
        // skipped.
        int anzahlNoten = 0;
        // Second row: grades, with flagged grades in red bold and possibly an auto remark.
        for (String[] note : noten) {
            JLabel temp = new JLabel(note[2]);
            // e.g. grades "2", "---" and "5" give anzahlNoten 2 and summeNoten 7.
            if (Hilfsfunktionen.istZahl(note[2])) {
                anzahlNoten++;
                summeNoten += Integer.parseInt(note[2]);
            }
            // A flagged grade is highlighted and, when "autoerstellung" and "aemangelhaft" are
            // both "ja", produces a remark that is stored and shown.
            if (Hilfsfunktionen.istUntermStrich(note[2], s.getStufe())) {
                temp.setForeground(Color.RED);
                temp.setFont(MyConstants.NOTENFONTBOLDBIG);
                if (Hilfsfunktionen.getConfigWert("autoerstellung").equals("ja")) {//Autoerstellungsbemerkungen an?
                    if (Hilfsfunktionen.getConfigWert("aemangelhaft").equals("ja")) {

                        // Saved as type 0, which is the type deleted before auto creation, so
                        // reloading the same student replaces these remarks instead of adding
                        // copies.
                        db.saveBemerkungenFromDetails(s.getSID(), "Die Note im Fach " + note[0] + " beträgt " + note[2] + ".", 0);

                        // Same separator rule as the absence remark: set when empty, otherwise
                        // append after a space.
                        if (sBemerkungenAUTO.getText().isEmpty()) {
                            sBemerkungenAUTO.setText("Die Note im Fach " + note[0] + " beträgt " + note[2] + ".");
                        } else {
                            sBemerkungenAUTO.append(" Die Note im Fach " + note[0] + " beträgt " + note[2] + ".");
                        }
                    }
                }
            } else {
                temp.setForeground(Color.BLACK);
                temp.setFont(MyConstants.NOTENFONTBIG);
            }
            temp.setHorizontalAlignment(JLabel.CENTER);
            temp.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
            notenPanel.add(temp);
        }

        //Lehrer
        for (String[] note : noten) {
            // Third row: teacher names, never highlighted.
            JLabel temp = new JLabel(note[1]);
            temp.setFont(MyConstants.NOTENFONTBIG);
            temp.setHorizontalAlignment(JLabel.CENTER);
            temp.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
            notenPanel.add(temp);
        }

        // Old grid is removed before the new one is added, so only the current student's grades
        // appear.
        sNoten.removeAll();
        sNoten.add(notenPanel);
        sNoten.repaint();

        //Schnitt, wenn mindestens 1 Note
        if (anzahlNoten > 0) {
            Hilfsfunktionen.myDebug("INFO: berechne Schnitt");
            // Average to one decimal by scaling: 2, 3 and 5 give 10/3 = 3.333, times 10 is 33.33,
            // rounded to 33, divided by 10 is 3.3.
            schnitt.setText("" + Math.round(((summeNoten * 1.0) / anzahlNoten) * 10.0) / 10.0);
        }
    }

    /**
     * Copies name, teacher and grade of each subject into a row of three strings, keeping the list
     * order; an empty list gives an empty array.
     */
    private String[][] generiereNotenArray(ArrayList<FachMitNote> faecher) {
        String[][] ntemp = new String[faecher.size()][3];
        for (int i = 0; i < faecher.size(); i++) {
            ntemp[i][0] = faecher.get(i).getFachName();
            ntemp[i][1] = faecher.get(i).getFachLehrer();
            ntemp[i][2] = faecher.get(i).getFachNote();
        }
        return ntemp;
    }

    /**
     * Joins remarks with single spaces: each gets a leading space, the pieces are concatenated and
     * trim removes the first space, e.g. ["a", "b"] gives "a b" and an empty list gives "".
     */
    public static String makeBemerkungenFromArray(ArrayList<String> alleBemerkungenVonSchueler) {
        return alleBemerkungenVonSchueler.stream().map(bem -> " " + bem)
                .reduce("", String::concat).trim();
    }

    /**
     * Sets labels back to "---" and empties the three text areas; the conduct labels and grade
     * grid are not reset here but are overwritten later in the load.
     */
    private void clearFields() {
        fzTageGesamt.setText("---");
        fzTageUE.setText("---");
        fzGesamt.setText("---");
        fzUE.setText("---");
        schnitt.setText("---");
        sBemerkungen.setText("");
        sBemerkungenAUTO.setText("");
        sBemerkungenLUSD.setText("");
    }
}
