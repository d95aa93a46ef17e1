/*
 * Immutable header of one class's conference: class teacher, grade, class name, minute-taker,
 * date, attendance list, and start and end times. Every value is fixed in the constructor and only
 * read back through getters, so a changed header needs a new object.
 */
package datatypes;

/**
 * Eine Klasse mit den Kopfdaten ihrer Konferenz. Beginn und Ende sind null, solange die Klasse
 * nur importiert und noch nicht besprochen wurde.
 */
public final class Klasse {
    private final String klLehrername;
    private final String klStufe;
    private final String klName;
    private final String klProtokollant;
    private final String klDatum;
    private final String klAnwesenheitsliste;
    private final MyTime beginn;
    private final MyTime ende;

    /**
     * The arguments are stored unchecked and in this order: teacher, grade, class name,
     * minute-taker, date, attendance list, start, end. Empty or null texts therefore reach the
     * getters unchanged. The grade and class name are easy to swap at call sites, since both are
     * plain strings.
     */
    public Klasse(final String kllehrername, final String klstufe, final String klname, final String klprotokollant,
            final String kldatum, final String anw, final MyTime beginn, final MyTime ende) {
        this.klLehrername = kllehrername;
        this.klStufe = klstufe;
        this.klName = klname;
        this.klProtokollant = klprotokollant;
        this.klDatum = kldatum;
        this.klAnwesenheitsliste = anw;
        this.beginn = beginn;
        this.ende = ende;
    }

    public String getKlName() {
        return klName;
    }

    public String getKlLehrername() {
        return klLehrername;
    }

    public String getKlStufe() {
        return klStufe;
    }

    public String getKlProtokollant() {
        return klProtokollant;
    }

    public String getKlDatum() {
        return klDatum;
    }

    public String getKlAnwesenheitsliste() {
        return klAnwesenheitsliste;
    }

    public MyTime getBeginn() {
        return beginn;
    }

    public MyTime getEnde() {
        return ende;
    }
}
