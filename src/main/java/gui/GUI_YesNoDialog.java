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
 * Question with two answers. The first button answers RET_ERSTER (1); the second button and
 * closing the window answer RET_ZWEITER (0).
 */
public class GUI_YesNoDialog extends javax.swing.JDialog {

    public static final int RET_ZWEITER = 0;
    public static final int RET_ERSTER = 1;

    private int returnStatus = RET_ZWEITER;

    /**
     * @param text         the question; "\n" starts a new line
     * @param firstButton  label of the button that answers 1
     * @param secondButton label of the button that answers 0
     */
    public GUI_YesNoDialog(java.awt.Frame owner, boolean modal, String text, String firstButton, String secondButton) {
        super(owner, modal);
        initComponents();
        textfeld.setText(text);
        ersterButton.setText(firstButton);
        zweiterButton.setText(secondButton);
        initFrame();
    }

    /**
     * 1 for the first button, 0 for the second button or a closed window.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    private void initComponents() {

        textfeld = new JTextArea();
        ersterButton = new JButton();
        zweiterButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Frage");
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

        ersterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ersterButtonActionPerformed(evt);
            }
        });

        zweiterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                zweiterButtonActionPerformed(evt);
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
                        .addComponent(ersterButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(zweiterButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textfeld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ersterButton)
                    .addComponent(zweiterButton))
                .addContainerGap())
        );

        pack();
    }

    private void ersterButtonActionPerformed(ActionEvent evt) {
        doClose(RET_ERSTER);
    }

    private void zweiterButtonActionPerformed(ActionEvent evt) {
        doClose(RET_ZWEITER);
    }

    private void closeDialog(WindowEvent evt) {
        doClose(RET_ZWEITER);
    }

    private void doClose(int retStatus) {
        Hilfsfunktionen.myDebug("INFO: YesNoDialog beendet mit " + retStatus);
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
    private JButton ersterButton;
    private JTextArea textfeld;
    private JButton zweiterButton;
    // End of variables declaration
}
