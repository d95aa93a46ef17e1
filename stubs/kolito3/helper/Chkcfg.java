package helper;

/**
 * STAND-IN for the maker's licence key algorithm, which cannot be had. It always refuses: the
 * "key" it returns contains '=', and checkLicence compares it with the value after '=' in the
 * licence file, which can never contain '='. So checkLicence answers 1 without a licence file and
 * 2 with any, and the program stays a demo version (imports disabled).
 */
public final class Chkcfg {

    public String getLicenceKey(String schulname, String strasse, int schulnummer, int plz, String ort, int version,
            int anzahl, String datum) {
        return "=keine-Lizenz=";
    }
}
