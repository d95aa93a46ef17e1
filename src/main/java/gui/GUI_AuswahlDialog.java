package gui;

/**
 * Choice between cancel and OK. getReturnStatus is true only after the OK button; the cancel
 * button and closing the window give false.
 */
public class GUI_AuswahlDialog extends GUI_ZweiKnopfDialog {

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
        super(owner, modal, text, title, cancelText, okText);
    }

    /**
     * true only when the OK button was pressed.
     */
    public boolean getReturnStatus() {
        return getGewaehlt() == RECHTS;
    }
}
