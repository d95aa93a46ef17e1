/*
 * Shows a read-only wrapped text with two buttons under it and reports which way the dialog was
 * left. The left button, the right button and closing the window each call doClose, which stores
 * LINKS, RECHTS or KEINER in gewaehlt, then hides and disposes the dialog. Construction runs in a
 * fixed order: initComponents builds and packs the components, the constructor fills in the texts,
 * and initFrame packs again for the wrapped text and centers the dialog. For a modal dialog, the
 * caller's setVisible(true) blocks until doClose, after which getGewaehlt holds the answer.
 */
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
 * Question with two buttons, shared by GUI_YesNoDialog and GUI_AuswahlDialog: it records which
 * button closed it (LINKS, RECHTS, or KEINER when the window was closed).
 */
class GUI_ZweiKnopfDialog extends javax.swing.JDialog {

    static final int KEINER = 0;
    static final int LINKS = 1;
    static final int RECHTS = 2;

    /**
     * Starts at KEINER, so a dialog that is read before any button is clicked reports no choice.
     */
    private int gewaehlt = KEINER;

    GUI_ZweiKnopfDialog(java.awt.Window owner, boolean modal, String text, String title, String linksText, String rechtsText) {
        super(owner);
        setModal(modal);
        // Must run before the setText calls, because the text area and buttons only exist after
        // it; initFrame comes last because its second pack depends on the text set here.
        initComponents();
        setTitle(title);
        textfeld.setText(text);
        links.setText(linksText);
        rechts.setText(rechtsText);
        initFrame();
    }

    /**
     * The button that closed the dialog: LINKS, RECHTS or KEINER.
     */
    int getGewaehlt() {
        return gewaehlt;
    }

    private void initComponents() {

        textfeld = new JTextArea();
        links = new JButton();
        rechts = new JButton();

        // Closing through the window frame goes to closeDialog via the listener below, so it
        // records KEINER instead of leaving the value unset.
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
        // Gives the read-only area the label font, so the question looks like a label while it can
        // still wrap long text.
        textfeld.setFont(UIManager.getFont("Label.font"));
        // Forty columns fix the preferred width that initFrame uses as the wrap width.
        textfeld.setColumns(40);
        textfeld.setLineWrap(true);
        textfeld.setWrapStyleWord(true);

        links.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                linksActionPerformed(evt);
            }
        });

        rechts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rechtsActionPerformed(evt);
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
                        .addComponent(links)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rechts)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textfeld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(links)
                    .addComponent(rechts))
                .addContainerGap())
        );

        // This first pack sizes the dialog before any text is set; initFrame packs again once the
        // text is known.
        pack();
    }

    private void linksActionPerformed(ActionEvent evt) {
        doClose(LINKS);
    }

    private void rechtsActionPerformed(ActionEvent evt) {
        doClose(RECHTS);
    }

    private void closeDialog(WindowEvent evt) {
        doClose(KEINER);
    }

    private void doClose(int knopf) {
        Hilfsfunktionen.myDebug("INFO: " + getClass().getSimpleName() + " beendet mit Knopf " + knopf);
        // Stored before setVisible(false) because hiding a modal dialog releases the caller, which
        // then reads getGewaehlt at once.
        gewaehlt = knopf;
        setVisible(false);
        dispose();
    }

    private void initFrame() {
        // A wrapping text area reports its real height only once it has a width, so it gets its
        // preferred width first and then the dialog is packed again.
        textfeld.setSize(new Dimension(textfeld.getPreferredSize().width, Short.MAX_VALUE));
        pack();
        // Centering comes after the final pack so that it uses the dialog's finished size.
        Hilfsfunktionen.centerFrame(this);
    }

    // Variables declaration - do not modify
    private JButton links;
    private JButton rechts;
    private JTextArea textfeld;
    // End of variables declaration
}
