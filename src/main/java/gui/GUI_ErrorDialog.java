package gui;

import helper.Hilfsfunktionen;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Message with a single OK button that closes it. Used for errors and plain notes alike; the
 * title tells which.
 */
public class GUI_ErrorDialog extends javax.swing.JDialog {

    /**
     * @param text the message; "\n" starts a new line
     */
    public GUI_ErrorDialog(java.awt.Frame owner, boolean modal, String text, String title) {
        this((java.awt.Window) owner, modal, text, title);
    }

    /**
     * Shared by the Frame constructor and GUI_ErrorDialogForJDialog.
     */
    protected GUI_ErrorDialog(java.awt.Window owner, boolean modal, String text, String title) {
        super(owner);
        setModal(modal);
        initComponents();
        setTitle(title);
        textfeld.setText(text);
        initFrame();
    }

    private void initComponents() {

        textfeld = new JTextArea();
        ok = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        textfeld.setEditable(false);
        textfeld.setFocusable(false);
        textfeld.setOpaque(false);
        textfeld.setBorder(null);
        textfeld.setFont(UIManager.getFont("Label.font"));
        textfeld.setColumns(40);
        textfeld.setLineWrap(true);
        textfeld.setWrapStyleWord(true);

        ok.setText("OK");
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
                    .addComponent(ok))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textfeld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(ok)
                .addContainerGap())
        );

        getRootPane().setDefaultButton(ok);
        pack();
    }

    private void okActionPerformed(ActionEvent evt) {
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
    private JButton ok;
    private JTextArea textfeld;
    // End of variables declaration
}
