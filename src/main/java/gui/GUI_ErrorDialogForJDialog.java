package gui;

/**
 * GUI_ErrorDialog for a JDialog as owner, so it stays above that dialog.
 */
public class GUI_ErrorDialogForJDialog extends GUI_ErrorDialog {

    public GUI_ErrorDialogForJDialog(javax.swing.JDialog owner, boolean modal, String text, String title) {
        super((java.awt.Window) owner, modal, text, title);
    }
}
