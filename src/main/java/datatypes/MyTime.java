package datatypes;

/**
 * Uhrzeit einer Konferenz, wie saveAllData sie speichert ("8:05", "14:30"). Eine fehlende Zeit
 * (NULL in der Datenbank) ergibt einen leeren Text.
 */
public final class MyTime {
    private final String zeit;

    public MyTime(final String zeit) {
        this.zeit = zeit == null ? "" : zeit.trim();
    }

    /**
     * Zeit für die Zeile "Beginn: … Ende: …" des Protokolls, z.B. "8:05" wird "08:05 Uhr".
     */
    public String getMyTime() {
        String[] teile = zeit.split(":");
        if (teile.length != 2) {
            return zeit;
        }
        return (teile[0].length() == 1 ? "0" + teile[0] : teile[0]) + ":" + teile[1] + " Uhr";
    }
}
