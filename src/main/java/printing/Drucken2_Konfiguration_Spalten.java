package printing;

import helper.Hilfsfunktionen;

import java.util.ArrayList;

/**
 * Column layouts for table prints with Drucken2. Each shown column gets a share of the page width
 * in proportion to its weight.
 */
public final class Drucken2_Konfiguration_Spalten {

    /**
     * The name column is as wide as four grade or absence columns.
     */
    private static final int GEWICHT_NAME = 4;
    private static final int GEWICHT_NOTE = 1;

    private Drucken2_Konfiguration_Spalten() {
    }

    public static class Spalte {
        private final String spaltenname;
        private final int gewicht;
        private final boolean angezeigt;

        public Spalte(String spaltenname, int gewicht, boolean angezeigt) {
            this.spaltenname = spaltenname;
            this.gewicht = gewicht;
            this.angezeigt = angezeigt;
        }

        public String getSpaltenname() {
            return spaltenname;
        }

        public int getGewicht() {
            return gewicht;
        }

        public boolean wirdAngezeigt() {
            return angezeigt;
        }
    }

    /**
     * One shown column per field of the header row after its type field, e.g.
     * "defhead### ###FT-Kl###D###E" gives four columns: the name column with weight 4, then three
     * with weight 1. Drucken2 splits the table rows at "###" the same way, so it draws one cell
     * per column.
     */
    public static ArrayList<Spalte> getDruckUebersichtNoten_columns(String tableHeadFach) {
        String[] felder = tableHeadFach.split("###");
        ArrayList<Spalte> spalten = new ArrayList<>();
        for (int i = 1; i < felder.length; i++) {
            if (i == 1)
                spalten.add(new Spalte("Name", GEWICHT_NAME, true));
            else
                spalten.add(new Spalte(felder[i], GEWICHT_NOTE, true));
        }
        Hilfsfunktionen.myDebug("INFO: Spalten der Notenübersicht: " + spalten.size());
        return spalten;
    }
}
