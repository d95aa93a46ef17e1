package datatypes;

/**
 * Fach mit Fachlehrer, wie es der LUSD-Import in seiner Fächerliste führt.
 */
public final class Fach {
    private final String fachName;
    private final String fachLehrer;

    public Fach(final String name, final String lehrer) {
        this.fachName = name;
        this.fachLehrer = lehrer;
    }

    public String getFachName() {
        return fachName;
    }

    public String getFachLehrer() {
        return fachLehrer;
    }
}
