package gui;

import helper.Hilfsfunktionen;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Small wait window with a message and a panel that takes a progress bar. The print threads
 * create and fill it off the event thread, so addToPanel, setMeldungstext and setVisible hand
 * their work to the event thread in call order.
 */
public class GUI_Progress extends javax.swing.JFrame {

    public GUI_Progress() {
        initComponents();
        initFrame();
    }

    /**
     * Puts c, normally the progress bar, into the panel below the message.
     */
    public void addToPanel(final JComponent c) {
        aufEDT(new Runnable() {
            @Override
            public void run() {
                panel.add(c, BorderLayout.CENTER);
                panel.revalidate();
                initFrame();
            }
        });
    }

    public void setMeldungstext(final String text) {
        Hilfsfunktionen.myDebug("INFO: Fortschritt: " + text);
        aufEDT(new Runnable() {
            @Override
            public void run() {
                meldung.setText(text);
                initFrame();
            }
        });
    }

    /**
     * Queued like the other changes, so the window never shows before the bar and message that
     * were added first.
     */
    @Override
    public void setVisible(final boolean b) {
        aufEDT(new Runnable() {
            @Override
            public void run() {
                GUI_Progress.super.setVisible(b);
            }
        });
    }

    private void aufEDT(Runnable r) {
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }

    private void initComponents() {

        meldung = new JLabel();
        panel = new JPanel();

        // The window closes with the print run, not by the user.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Bitte warten");
        setResizable(false);

        meldung.setText("Bitte warten.");

        panel.setLayout(new BorderLayout());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(meldung)
                    .addComponent(panel, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(meldung)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }

    private void initFrame() {
        pack();
        Hilfsfunktionen.centerFrame(this);
    }

    // Variables declaration - do not modify
    private JLabel meldung;
    private JPanel panel;
    // End of variables declaration
}
