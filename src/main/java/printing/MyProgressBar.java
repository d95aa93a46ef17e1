package printing;

import javax.swing.SwingUtilities;

/**
 * Progress bar for the print threads: updateValue and killPB may be called off the event thread.
 */
public class MyProgressBar extends javax.swing.JProgressBar {

    public MyProgressBar() {
        super();
    }

    public void updateValue(final int wert) {
        aufEDT(new Runnable() {
            @Override
            public void run() {
                setValue(wert);
            }
        });
    }

    /**
     * Ends the bar: the running animation stops and the bar stands full. The window holding it is
     * disposed by the caller right after.
     */
    public void killPB() {
        aufEDT(new Runnable() {
            @Override
            public void run() {
                setIndeterminate(false);
                setValue(getMaximum());
            }
        });
    }

    private void aufEDT(Runnable r) {
        if (SwingUtilities.isEventDispatchThread())
            r.run();
        else
            SwingUtilities.invokeLater(r);
    }
}
