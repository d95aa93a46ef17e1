/*
 * Holds process-wide program settings as static members: mutable debug and dev flags, fixed
 * database, updater, licence and version constants, and path helpers. getSQLITE_DB_DIR and
 * getConfigPath both build on getVerzeichnis, which takes the base directory from the working
 * directory or, for a packaged macOS app, from the JVM's boot library path. Two lookup methods map
 * the same index from 0 to 3 onto a short code and a full remark text. One instance field and the
 * taskbar icon method need an object, so callers create a PConfig for those.
 */
package config;

import helper.Hilfsfunktionen;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class PConfig {

    /**
     * Public and static, so any code can read or change these flags directly as well as through
     * the getters and setters, and one value is shared by the whole JVM.
     */
    public static boolean debug = false;       //  Debug-Informationen
    public static boolean dev = false;
    
    public static boolean getDev() {
        return dev;
    }
    
    public static void setDev(boolean d) {
        PConfig.dev = d;
    }
    
    public static boolean getDebug() {
        return debug;
    }
    
    public static void setDebug(boolean d) {
        PConfig.debug = d;
    }

    // Datenbankversion
    public static final int DBVERSION = 2;
    public static final String DB_FILENAME = "kolito3.db";
    
    public static int getDBVERSION() {
        return DBVERSION;
    }

    // Unterverzeichnis der SQLite-Datenbank
    public static final String SQLITE_DB_DIR = "datenbank" + System.getProperty("file.separator");
    
    // UPDATER ///////////////////////////////////
    public static final String UPDATER_VERSIONURL = "https://www.vendor.example/versionen/versionen.txt";
    public static final String UPDATER_AUTOUPDATEURL = "https://www.vendor.example/autoupdates/";
    public static final String UPDATER_BASEURL = "https://www.vendor.example";
    public static final String UPDATER_PRODNAME = "kolito3";
    public static final String UPDATER_PRODNAMEINFO = "";
    
    /**
     * Joins the base directory with the datenbank folder and a separator, e.g. base /home/u/app/
     * on a Unix-like system gives /home/u/app/datenbank/.
     */
    public static String getSQLITE_DB_DIR() {
        // Für SQLite-Datenbank verwenden
        return getVerzeichnis() + SQLITE_DB_DIR;
    }
    
    public static String getUPDATER_PRODNAME() {
        return UPDATER_PRODNAME;
    }
    
    public static String getUPDATER_PRODNAMEINFO() {
        return UPDATER_PRODNAMEINFO;
    }

    public static final String LIZENZDATEI = "Lizenz_KoLiTo3.txt";

    public static String getLIZENZDATEI() {
        return LIZENZDATEI;
    }

    /**
     * Returns the short code for a standard remark, with the same index as getStandardBemerkung,
     * e.g. 1 gives FEHL here and the absence sentence there; any index outside 0 to 3 gives ---.
     */
    public static String getStandardBemerkungKurz(final int auswahl) {
        String wert = "";
        switch (auswahl) {
            case 0:
                wert = "LEIST";
                break;
            case 1:
                wert = "FEHL";
                break;
            case 2:
                wert = "EMPF";
                break;
            case 3:
                wert = "PKV";
                break;
            default:
                wert = "---";
                break;
        }
        return wert;
    }

    /**
     * Returns the full remark text for an index; entries 0 and 2 contain the placeholders XXX and
     * YYY literally.
     */
    public static String getStandardBemerkung(final int auswahl) {
        String wert = "";
        switch (auswahl) {
            case 0:
                wert = "Die Leistungen im Fach XXX sind YYY.";
                break;
            case 1:
                wert = "Die Schülerin/Der Schüler hat in diesem Schuljahr häufig unentschuldigt gefehlt.";
                break;
            case 2:
                wert = "Der Wechsel auf die XXX wird empfohlen.";
                break;
            case 3:
                wert = "Per Konferenzbeschluss versetzt.";
                break;
            case 4: wert = "14";
            default:
                wert = "---";
                break;
        }
        return wert;
    }

    // Developer Informations fest codiert
    public static final String COPYRIGHT = "© Muster Softwarehaus, seit 2010, Version 3.2.0-0";
    public static final String VERSION = "3.2.0-0";
    public static final String MAINVERSION = "3";
    public static final String HOMEPAGE = "www.vendor.example";
    public static final String DATEIBEMERKUNGEN = "Bemerkungen.csv";
    public static final String DATEICHARSET = "charset.txt";

    public static String getCOPYRIGHT() {
        return COPYRIGHT;
    }

    public static String getVERSION() {
        return VERSION;
    }

    public static String getMAINVERSION() {
        return MAINVERSION;
    }

    public static String getHOMEPAGE() {
        return HOMEPAGE;
    }

    public static final String PROGNAME = "KoLiTo3";

    /**
     * The only non-static field, so each PConfig instance keeps its own version string, starting
     * empty.
     */
    private String version = "";

    public String getVersion() {
        return version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * The default is the JVM's working directory plus a trailing separator. On macOS a boot
     * library path containing JavaVirtualMachines keeps that default; otherwise the bundle's
     * runtime lib suffix is cut out, e.g.
     * /Applications/KoLiTo3.app/Contents/runtime/Contents/Home/lib becomes /Applications/, the
     * folder holding the app.
     */
    public static String getVerzeichnis() {
        String vz = new File("").getAbsolutePath() + System.getProperty("file.separator");
        if (isMac()) {
            Hilfsfunktionen.myDebug("INFO sind auf MacOS " + System.getProperty("sun.boot.library.path"));
            if (System.getProperty("sun.boot.library.path").contains("JavaVirtualMachines")) {
                System.out.println("Sind in Netbeans...");
                vz = new File("").getAbsolutePath() + System.getProperty("file.separator");
            } else {
                System.out.println("Sind produktiv...");
                vz = System.getProperty("sun.boot.library.path").replace("KoLiTo3.app/Contents/runtime/Contents/Home/lib", "");
            }
        }
        return vz;
    }

    /**
     * Loads the icon from the classpath; an IOException is logged via myDebug and yields null,
     * which callers then pass on to setIconImage.
     */
    public Image getTaskbarIcon() {
        try {
            return ImageIO.read(this.getClass().getResource("/icons/kolito3_launcher.png"));
        } catch (IOException ex) {
            Hilfsfunktionen.myDebug("Fehler in getTaskbarIcon(): " + ex.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Uses the same base as getSQLITE_DB_DIR with a config folder, so both move together when
     * getVerzeichnis changes.
     */
    public static String getConfigPath() {
        return getVerzeichnis() + "config" + System.getProperty("file.separator");
    }


    /**
     * Case-insensitive match of os.name against mac; getVerzeichnis uses it to choose the app
     * bundle path logic.
     */
    public static boolean isMac() {
        return System.getProperty("os.name").toLowerCase().contains("mac");
    }
}
