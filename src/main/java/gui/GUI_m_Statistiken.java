package gui;

import config.PConfig;

import database.DB_Anfragen;

import helper.Hilfsfunktionen;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;

/**
 * Non-modal window with the subject statistics: by Sekundarstufe (S1/S2), by Jahrgang and by
 * class. There is one instance; every getInstance call reloads the three tables, so a new import
 * shows the next time the window is opened.
 */
public class GUI_m_Statistiken extends JDialog {

    private static GUI_m_Statistiken INSTANCE;
    private final DB_Anfragen db;

    private GUI_m_Statistiken(GUI_Starter starter, DB_Anfragen db) {
        super(starter, false);
        this.db = db;
        initComponents();
        initFrame();
    }

    /**
     * Only the first call creates the window, so starter and db passed on later calls are
     * ignored. Every call, the first included, refills the tables from the database.
     */
    public static GUI_m_Statistiken getInstance(GUI_Starter starter, DB_Anfragen db) {
        if (INSTANCE == null) {
            Hilfsfunktionen.myDebug("INFO: ERSTELLE NEUES STATISTIKFENSTER");
            INSTANCE = new GUI_m_Statistiken(starter, db);
        }
        INSTANCE.fuelleTabellen();
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        tabelleAlle = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        tabelleJgst = new javax.swing.JTable();
        jScrollPane3 = new javax.swing.JScrollPane();
        tabelleKlassen = new javax.swing.JTable();
        schliessen = new javax.swing.JButton();

        // Closing only hides the window; the instance is kept for the next opening.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Statistiken");

        jLabel1.setFont(new java.awt.Font("Noto Sans", 0, 24)); // NOI18N
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/chart-bar.png"))); // NOI18N
        jLabel1.setText("Statistiken");
        jLabel1.setFocusable(false);

        modellAlle = new NichtEditierbaresModell(
                new String[]{"Fach", "Stufe", "Anzahl", "Durchschnitt", "Standardabweichung"});
        tabelleAlle.setModel(modellAlle);
        jScrollPane1.setViewportView(tabelleAlle);

        jTabbedPane1.addTab("Sekundarstufe I/II", jScrollPane1);

        modellJgst = new NichtEditierbaresModell(
                new String[]{"Fach", "Jahrgang", "Anzahl", "Durchschnitt", "Standardabweichung"});
        tabelleJgst.setModel(modellJgst);
        jScrollPane2.setViewportView(tabelleJgst);

        jTabbedPane1.addTab("nach Jahrgang", jScrollPane2);

        modellKlassen = new NichtEditierbaresModell(
                new String[]{"Fach", "Klasse", "Lehrer", "Anzahl", "Durchschnitt", "Standardabweichung"});
        tabelleKlassen.setModel(modellKlassen);
        jScrollPane3.setViewportView(tabelleKlassen);

        jTabbedPane1.addTab("nach Klassen", jScrollPane3);

        schliessen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ressources/dialog-close2.png"))); // NOI18N
        schliessen.setText("schlie\u00dfen");
        schliessen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                schliessenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(schliessen)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(schliessen)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void schliessenActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_schliessenActionPerformed
    {//GEN-HEADEREND:event_schliessenActionPerformed
        setVisible(false);
    }//GEN-LAST:event_schliessenActionPerformed

    /**
     * Empties the three models and fills them again from the database.
     */
    private void fuelleTabellen() {
        fuelleTabelle(modellAlle, db.getStatsFaecherAlle(), 2);
        fuelleTabelle(modellJgst, db.getStatsFaecherJgst(), 2);
        fuelleTabelle(modellKlassen, db.getStatsFaecherKlassen(), 3);
    }

    /**
     * Each entry is split on "###". The first textSpalten fields are taken as they are, followed
     * by the count and by mean and standard deviation rounded to two places.
     */
    private void fuelleTabelle(DefaultTableModel modell, ArrayList<String> daten, int textSpalten) {
        Hilfsfunktionen.removeAllRows(modell);
        for (String eintrag : daten) {
            // -1 keeps an empty teacher field, so the columns do not shift.
            String[] teile = eintrag.split("###", -1);
            try {
                Object[] zeile = new Object[textSpalten + 3];
                for (int t = 0; t < textSpalten; t++) {
                    zeile[t] = teile[t];
                }
                zeile[textSpalten] = teile[textSpalten];
                zeile[textSpalten + 1] = Hilfsfunktionen.runde(Double.parseDouble(teile[textSpalten + 1]), 2);
                zeile[textSpalten + 2] = Hilfsfunktionen.runde(Double.parseDouble(teile[textSpalten + 2]), 2);
                modell.addRow(zeile);
            } catch (RuntimeException e) {
                Hilfsfunktionen.myDebug("Fehler in fuelleTabelle(): Eintrag '" + eintrag + "' " + e.getLocalizedMessage());
            }
        }
        Hilfsfunktionen.myDebug("INFO: Statistikzeilen geladen: " + modell.getRowCount());
    }

    private void initFrame() {
        setIconImage(new PConfig().getTaskbarIcon());
        Hilfsfunktionen.centerFrame(this);
    }

    /**
     * Table model whose cells cannot be edited.
     */
    private static class NichtEditierbaresModell extends DefaultTableModel {

        NichtEditierbaresModell(String[] spalten) {
            super(spalten, 0);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JButton schliessen;
    private javax.swing.JTable tabelleAlle;
    private javax.swing.JTable tabelleJgst;
    private javax.swing.JTable tabelleKlassen;
    // End of variables declaration//GEN-END:variables
    private DefaultTableModel modellAlle;
    private DefaultTableModel modellJgst;
    private DefaultTableModel modellKlassen;
}
