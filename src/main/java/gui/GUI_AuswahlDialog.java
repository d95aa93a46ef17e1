package gui;

import helper.Hilfsfunktionen;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Choice between cancel and OK. getReturnStatus is true only after the OK button; the cancel
 * button and closing the window give false.
 */
public class GUI_AuswahlDialog extends javax.swing.JDialog {

    private boolean returnStatus = false;

    /**
     * @param text       the question; "\n" starts a new line
     * @param cancelText label of the button that answers false
     * @param okText     label of the button that answers true
     */
    public GUI_AuswahlDialog(java.awt.Frame owner, boolean modal, String text, String title, String cancelText, String okText) {
        this((java.awt.Window) owner, modal, text, title, cancelText, okText);
    }

    /**
     * Shared by the Frame constructor and GUI_AuswahlDialogForJDialog.
     */
    protected GUI_AuswahlDialog(java.awt.Window owner, boolean modal, String text, String title, String cancelText, String okText) {
        super(owner);
        setModal(modal);
        initComponents();
        setTitle(title);
        textfeld.setText(text);
        abbrechen.setText(cancelText);
        ok.setText(okText);
        initFrame();
    }

    /**
     * true only when the OK button was pressed.
     */
    public boolean getReturnStatus() {
        return returnStatus;
    }

    private void initComponents() {

        textfeld = new JTextArea();
        abbrechen = new JButton();
        ok = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        textfeld.setEditable(false);
        textfeld.setFocusable(false);
        textfeld.setOpaque(false);
        textfeld.setBorder(null);
        textfeld.setFont(UIManager.getFont("Label.font"));
        textfeld.setColumns(40);
        textfeld.setLineWrap(true);
        textfeld.setWrapStyleWord(true);

        abbrechen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                abbrechenActionPerformed(evt);
            }
        });

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(textfeld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(abbrechen)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(ok)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textfeld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(abbrechen)
                    .addComponent(ok))
                .addContainerGap())
        );

        pack();
    }

    private void abbrechenActionPerformed(ActionEvent evt) {
        doClose(false);
    }

    private void okActionPerformed(ActionEvent evt) {
        doClose(true);
    }

    private void closeDialog(WindowEvent evt) {
        doClose(false);
    }

    private void doClose(boolean retStatus) {
        Hilfsfunktionen.myDebug("INFO: AuswahlDialog beendet mit " + retStatus);
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private void initFrame() {
        // A wrapping text area reports its real height only once it has a width, so it gets its
        // preferred width first and then the dialog is packed again.
        textfeld.setSize(new Dimension(textfeld.getPreferredSize().width, Short.MAX_VALUE));
        pack();
        Hilfsfunktionen.centerFrame(this);
    }

    // Variables declaration - do not modify
    private JButton abbrechen;
    private JButton ok;
    private JTextArea textfeld;
    // End of variables declaration
}
