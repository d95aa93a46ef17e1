package gui;

/**
 * GUI_AuswahlDialog for a JDialog as owner, so it stays above that dialog.
 */
public class GUI_AuswahlDialogForJDialog extends GUI_AuswahlDialog {

    public GUI_AuswahlDialogForJDialog(javax.swing.JDialog owner, boolean modal, String text, String title, String cancelText, String okText) {
        super((java.awt.Window) owner, modal, text, title, cancelText, okText);
    }
}
