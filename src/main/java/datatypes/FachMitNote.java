/*
 * Immutable holder of a subject name, teacher and grade, all strings set once in the constructor.
 */
package datatypes;

public final class FachMitNote {
    private final String fachName;
    private final String fachLehrer;
    private final String fachNote;
    public FachMitNote(final String fach, final String lehrer, final String note){
        this.fachName = fach;
        this.fachLehrer = lehrer;
        this.fachNote = note;
    }
    
    public String getFachName() {
        return fachName;
    }
    
    public String getFachLehrer() {
        return fachLehrer;
    }
    
    public String getFachNote() {
        return fachNote;
    }
    
    // Kennung aus Fach und Lehrkraft
    public String getSignatur() {
        // Joined with a hyphen, e.g. Mathe and ABC give Mathe-ABC; the grade is not part of it.
        return fachName + "-" + fachLehrer;
    }
}
