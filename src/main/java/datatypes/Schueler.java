/*
 * Mutable record of one student, filled in step by step, for example by an import. It is built
 * with the empty or the name/teacher/grade constructor, then completed through setters. The
 * subjects with their grades sit in an ordered list in which addFach keeps each subject name at
 * most once. showData writes every field and each subject to the debug log.
 */
package datatypes;

import helper.Hilfsfunktionen;

import java.util.ArrayList;

/**
 * Ein Schüler mit Klasse, Fehlzeiten, AV/SV und den belegten Fächern samt Noten. Die Klasse
 * bleibt null, bis sie gesetzt wird; der Import prüft das.
 */
public final class Schueler {
    /**
     * Starts at -1 and keeps that value until setSID is called.
     */
    private int sid = -1;
    private String name = "";
    private String klassenlehrer = "";
    private String stufe = "";
    /**
     * Unlike the other texts, the class starts as null rather than "", so an unset class can be
     * told apart from an empty one; showData then prints "null".
     */
    private String klasse = null;
    private String fzGesamt = "";
    private String fzUnentschuldigt = "";
    private String fzKlasse = "";
    private String fzKlasseUnentschuldigt = "";
    private String fzTage = "";
    private String fzTageUnentschuldigt = "";
    private String av = "";
    private String sv = "";
    /**
     * getFaecher hands out this list itself, so entries a caller adds directly skip the
     * one-entry-per-name rule that addFach keeps.
     */
    private final ArrayList<FachMitNote> faecher = new ArrayList<>();

    public Schueler() {
    }

    public Schueler(final String name, final String klassenlehrer, final String stufe) {
        this.name = name;
        this.klassenlehrer = klassenlehrer;
        this.stufe = stufe;
    }

    /**
     * Ersetzt das Fach gleichen Namens, falls der Schüler es schon hat, sonst wird es angehängt.
     */
    public void addFach(final String fach, final String lehrer, final String note) {
        // The search compares names exactly and is case-sensitive. Example: with "Mathe" at index
        // 0, addFach("Mathe", "MU", "2") replaces index 0 and keeps the order, while
        // addFach("mathe", …) appends a second entry.
        for (int i = 0; i < faecher.size(); i++) {
            if (faecher.get(i).getFachName().equals(fach)) {
                faecher.set(i, new FachMitNote(fach, lehrer, note));
                return;
            }
        }
        faecher.add(new FachMitNote(fach, lehrer, note));
    }

    public ArrayList<FachMitNote> getFaecher() {
        return faecher;
    }

    public void showData() {
        // The pairs joined by "/" are total and unexcused counts: hours overall, hours in class,
        // and days.
        Hilfsfunktionen.myDebug("INFO Schüler: sid=" + sid + " name=" + name + " klasse=" + klasse + " stufe=" + stufe
                + " KL=" + klassenlehrer + " FZ=" + fzGesamt + "/" + fzUnentschuldigt + " FZKl=" + fzKlasse + "/"
                + fzKlasseUnentschuldigt + " FT=" + fzTage + "/" + fzTageUnentschuldigt + " AV=" + av + " SV=" + sv);
        // One log line per subject, in list order.
        for (FachMitNote f : faecher) {
            Hilfsfunktionen.myDebug("INFO   Fach: " + f.getFachName() + " (" + f.getFachLehrer() + "): " + f.getFachNote());
        }
    }

    public int getSID() {
        return sid;
    }

    public void setSID(final int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getKlassenlehrer() {
        return klassenlehrer;
    }

    public void setKlassenlehrer(final String klassenlehrer) {
        this.klassenlehrer = klassenlehrer;
    }

    public String getStufe() {
        return stufe;
    }

    public void setStufe(final String stufe) {
        this.stufe = stufe;
    }

    public String getKlasse() {
        return klasse;
    }

    public void setKlasse(final String klasse) {
        this.klasse = klasse;
    }

    public String getFzGesamt() {
        return fzGesamt;
    }

    public void setFzGesamt(final String fzGesamt) {
        this.fzGesamt = fzGesamt;
    }

    public String getFzUnentschuldigt() {
        return fzUnentschuldigt;
    }

    public void setFzUnentschuldigt(final String fzUnentschuldigt) {
        this.fzUnentschuldigt = fzUnentschuldigt;
    }

    public String getFzKlasse() {
        return fzKlasse;
    }

    public void setFzKlasse(final String fzKlasse) {
        this.fzKlasse = fzKlasse;
    }

    public String getFzKlasseUnentschuldigt() {
        return fzKlasseUnentschuldigt;
    }

    public void setFzKlasseUnentschuldigt(final String fzKlasseUnentschuldigt) {
        this.fzKlasseUnentschuldigt = fzKlasseUnentschuldigt;
    }

    public String getFzTage() {
        return fzTage;
    }

    public void setFzTage(final String fzTage) {
        this.fzTage = fzTage;
    }

    public String getFzTageUnentschuldigt() {
        return fzTageUnentschuldigt;
    }

    public void setFzTageUnentschuldigt(final String fzTageUnentschuldigt) {
        this.fzTageUnentschuldigt = fzTageUnentschuldigt;
    }

    public String getAv() {
        return av;
    }

    public void setAv(final String av) {
        this.av = av;
    }

    public String getSv() {
        return sv;
    }

    public void setSv(final String sv) {
        this.sv = sv;
    }
}
