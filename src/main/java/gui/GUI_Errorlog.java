package gui;

/**
 * Protokollfenster des Entwicklermodus (--dev): Hilfsfunktionen.myDebug hängt jede Meldung an.
 */
public class GUI_Errorlog extends javax.swing.JFrame {

    public GUI_Errorlog() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        log = new javax.swing.JTextArea();

        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("KoLiTo 3 - Debug-Protokoll");

        log.setEditable(false);
        log.setColumns(80);
        log.setRows(25);
        jScrollPane1.setViewportView(log);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>

    /**
     * Hängt eine Zeile an und rollt ans Ende.
     */
    public void addDebug(String text) {
        log.append(text + "\n");
        log.setCaretPosition(log.getDocument().getLength());
    }

    // Variables declaration - do not modify
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea log;
    // End of variables declaration
}
