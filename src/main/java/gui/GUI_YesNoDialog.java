package gui;

/**
 * Question with two answers. The first button answers RET_ERSTER (1); the second button and
 * closing the window answer RET_ZWEITER (0).
 */
public class GUI_YesNoDialog extends GUI_ZweiKnopfDialog {

    public static final int RET_ZWEITER = 0;
    public static final int RET_ERSTER = 1;

    /**
     * @param text         the question; "\n" starts a new line
     * @param firstButton  label of the button that answers 1
     * @param secondButton label of the button that answers 0
     */
    public GUI_YesNoDialog(java.awt.Frame owner, boolean modal, String text, String firstButton, String secondButton) {
        super(owner, modal, text, "Frage", firstButton, secondButton);
    }

    /**
     * 1 for the first button, 0 for the second button or a closed window.
     */
    public int getReturnStatus() {
        return getGewaehlt() == LINKS ? RET_ERSTER : RET_ZWEITER;
    }
}
