package printing;

import helper.Hilfsfunktionen;

/**
 * Names for the font size and row height settings of Drucken2.
 */
public final class Drucken2_Konfiguration {

    /**
     * Font sizes; Drucken2 scales by 0.6, 0.8 and 1.2. Any other name, such as "normal", keeps
     * factor 1.
     */
    public static final String SCHRIFT_SEHRKLEIN = "sehr klein";
    public static final String SCHRIFT_KLEIN = "klein";
    public static final String SCHRIFT_GROSS = "gross";

    /**
     * Table rows (def, defhead) exactly as high as their font.
     */
    public static final String ZEILENHOEHE_NORMAL = "normal";

    private Drucken2_Konfiguration() {
    }

    /**
     * Extra height in points that Drucken2 adds to every table row for the row height named
     * zeilenhoehe. "normal" adds nothing; an unknown name is treated as "normal".
     */
    public static int getZeilenhoehenZusatz(String zeilenhoehe) {
        if (!ZEILENHOEHE_NORMAL.equalsIgnoreCase(zeilenhoehe))
            Hilfsfunktionen.myDebug("FEHLER: unbekannte Zeilenhöhe '" + zeilenhoehe + "', verwende normal");
        return 0;
    }
}
