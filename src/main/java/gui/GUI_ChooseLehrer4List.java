/*
 * Shows a dialog listing the teachers of one class, loaded from DB_Anfragen each time it becomes
 * visible, and lets the user pick several and mark them present, excused or unexcused. The add
 * button turns the selection into one comma-separated text, hands it to
 * GUI_Starter.addLehrerToAnwesenheit and closes the dialog. The constructor builds the components
 * before it stores db and klname; this works because those fields are read only in event handlers,
 * once the dialog is shown.
 */
package gui;

import config.PConfig;

import database.DB_Anfragen;

import helper.Hilfsfunktionen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class GUI_ChooseLehrer4List extends JDialog {

    private final GUI_Starter parent;
    private final DB_Anfragen db;
    private final String klname;
    
    public GUI_ChooseLehrer4List(final GUI_Starter parent, final boolean modal, final DB_Anfragen db, final String klname) {
        super(parent, modal);
        initComponents();
        initFrame();
        this.parent = parent;
        this.db = db;
        this.klname = klname;
    }

    /**
     * Builds the widgets, wires the shown and button listeners and lays them out; pack() at the
     * end sizes the dialog before initFrame centers it.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        liste = new JList<>();
        jLabel2 = new JLabel();
        addLehrer = new JButton();
        jLabel3 = new JLabel();
        rb_ue = new JRadioButton();
        rb_e = new JRadioButton();
        rb_anw = new JRadioButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lehrkräfte");
        // componentShown fires on every show, so the list is reloaded from the database each time
        // rather than once in the constructor.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Noto Sans", 1, 19)); // NOI18N
        jLabel1.setText("Lehrkräfte der Klasse");

        jScrollPane1.setViewportView(liste);

        jLabel2.setFont(new java.awt.Font("Noto Sans", 0, 14)); // NOI18N
        jLabel2.setText("(für Mehrfachauswahl STRG gedrückt halten)");

        addLehrer.setIcon(new ImageIcon(getClass().getResource("/ressources/add-user.png"))); // NOI18N
        addLehrer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addLehrerActionPerformed(evt);
            }
        });

        jLabel3.setText("hinzufügen als:");

        buttonGroup1.add(rb_ue);
        rb_ue.setText("fehlt unentschuldigt");

        buttonGroup1.add(rb_e);
        rb_e.setText("fehlt entschuldigt");

        buttonGroup1.add(rb_anw);
        // One radio button starts selected and the button group allows only one at a time, so a
        // choice is in place before the user clicks add.
        rb_anw.setSelected(true);
        rb_anw.setText("anwesend");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(rb_anw)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(rb_e)
                                    .addComponent(rb_ue))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(addLehrer))))
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Only the scroll pane stretches vertically, from a preferred height of 436, so resizing
        // the dialog gives the extra space to the teacher list.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 436, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(rb_anw))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rb_e)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rb_ue))
                    .addComponent(addLehrer, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Builds a fresh model from the class's teacher names, in the order the query returns them,
     * replacing any previous model and its selection.
     */
    private void formComponentShown(ComponentEvent evt) {
        ArrayList<String> ldk = db.getLehrerFromKlasse(klname);
        DefaultListModel lm = new DefaultListModel<>();
        ldk.forEach(l -> lm.addElement(l));
        liste.setModel(lm);
    }

    /**
     * Each selected name gets a trailing comma and space, plus (e) or (ue) for excused or
     * unexcused; e.g. A and B with rb_e give A (e), B (e), and the last two characters are then
     * cut to leave A (e), B (e).
     */
    private void addLehrerActionPerformed(ActionEvent evt) {
        List<String> selectedValuesList = liste.getSelectedValuesList();
        String rueck = "";
        if(rb_anw.isSelected()) {
            for(String l: selectedValuesList) {
                rueck = rueck + l + ", ";
            }
        } else if (rb_e.isSelected()) {
            for(String l: selectedValuesList) {
                rueck = rueck + l + " (e), ";
            }
        } else if (rb_ue.isSelected()) {
            for(String l: selectedValuesList) {
                rueck = rueck + l + " (ue), ";
            }
        }
        // With nothing selected rueck is empty, substring(0, -2) throws, the exception is
        // swallowed, and the parent receives an empty string.
        try {
            rueck = rueck.substring(0, rueck.length() - 2);
        } catch (Exception ex) {        }
        // The parent gets the text first; dispose() then closes the dialog.
        parent.addLehrerToAnwesenheit(rueck);
        dispose();
    }

    /**
     * Runs after pack(), so the dialog already has its final size when centered; the icon may be
     * null if loading failed.
     */
    private void initFrame() {
        setIconImage(new PConfig().getTaskbarIcon());
        Hilfsfunktionen.centerFrame(this);
    }

    // Variables declaration
    private JButton addLehrer;
    private ButtonGroup buttonGroup1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    /**
     * Holds plain teacher names; JList's default selection mode allows the Ctrl multi-select that
     * jLabel2 tells the user about.
     */
    private JList<String> liste;
    private JRadioButton rb_anw;
    private JRadioButton rb_e;
    private JRadioButton rb_ue;
    // End of variables declaration
}
