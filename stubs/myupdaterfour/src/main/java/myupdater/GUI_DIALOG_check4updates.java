/*
 * Stand-in for the maker's updater module myupdaterfour (package myupdater).
 *
 * GUI_DIALOG_check4updates checks, inside its constructor, whether a newer version of a product
 * is offered and leaves the result in UPDATECHECK. It reads the version list
 * <base>versionen/versionen.txt, a plain UTF-8 text file with one line per product:
 *
 *     kolito3=3.2.1-0
 *
 * (lines without '=' and lines starting with '#' are ignored). The update archive of a product is
 * <base>autoupdates/<prodname>.zip and is downloaded by GUI_Updater.
 *
 * Setting: the system property myupdater.url holds the base address <base>, e.g.
 * -Dmyupdater.url=http://127.0.0.1:8000/ ; without it the vendor's address
 * https://www.vendor.example/ is used.
 *
 * UPDATECHECK: 0 = version list not readable, 1 = up to date (also when the product is not in
 * the list), 2 = newer version, user chose to update now (GUI_Updater opened), 5 = newer version,
 * user declined. The dialog itself is never shown; messages and the question use JOptionPane.
 */
package myupdater;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class GUI_DIALOG_check4updates extends JDialog {

    /** Default base address of the update server (the vendor's). */
    static final String STANDARD_URL = "https://www.vendor.example/";

    /** Connect and read timeout in milliseconds. */
    static final int TIMEOUT = 5000;

    public int UPDATECHECK = 0;

    private final boolean debug;

    public GUI_DIALOG_check4updates(final JFrame parent, final boolean modal,
            final String prodname, final String progname, final String version,
            final boolean anzeigen, final String verzeichnis, final boolean debug) {
        super(parent, modal);
        this.debug = debug;

        final String listeURL = getBasisURL() + "versionen/versionen.txt";
        myDebug("Updateprüfung: " + listeURL + " für " + prodname + " " + version);

        String neueVersion = null;
        boolean gelesen;
        try {
            neueVersion = leseVersion(listeURL, prodname);
            gelesen = true;
        } catch (IOException | RuntimeException ex) {
            myDebug("Versionsliste nicht lesbar: " + ex);
            gelesen = false;
        }

        if (!gelesen) {
            UPDATECHECK = 0;
            if (anzeigen) {
                JOptionPane.showMessageDialog(parent,
                        "Es konnte keine Verbindung zum Updateserver hergestellt werden.\n"
                        + "Bitte prüfen Sie Ihre Internetverbindung.",
                        "Keine Verbindung", JOptionPane.WARNING_MESSAGE);
            }
        } else if (neueVersion == null || vergleicheVersionen(neueVersion, version) <= 0) {
            myDebug("Angebotene Version: " + neueVersion + ", aktuell");
            UPDATECHECK = 1;
            if (anzeigen) {
                JOptionPane.showMessageDialog(parent,
                        progname + " ist auf dem neuesten Stand (Version " + version + ").",
                        "Keine Aktualisierung", JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            myDebug("Neuere Version verfügbar: " + neueVersion);
            int antwort = JOptionPane.showConfirmDialog(parent,
                    "Es ist eine neue Version von " + progname + " verfügbar.\n"
                    + "Installierte Version: " + version + "\n"
                    + "Neue Version: " + neueVersion + "\n"
                    + "Wollen Sie das Update jetzt herunterladen?",
                    "Aktualisierung verfügbar", JOptionPane.YES_NO_OPTION);
            if (antwort == JOptionPane.YES_OPTION) {
                UPDATECHECK = 2;
                Runnable oeffnen = () -> {
                    if (parent != null) {
                        parent.setVisible(false);
                    }
                    new GUI_Updater(parent, prodname, progname, version, verzeichnis, debug)
                            .setVisible(true);
                };
                if (SwingUtilities.isEventDispatchThread()) {
                    oeffnen.run();
                } else {
                    SwingUtilities.invokeLater(oeffnen);
                }
            } else {
                UPDATECHECK = 5;
                if (anzeigen) {
                    JOptionPane.showMessageDialog(parent,
                            "Das Update wurde nicht heruntergeladen.",
                            "Autoupdate abgebrochen", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        myDebug("UPDATECHECK=" + UPDATECHECK);
        // The dialog was never shown; release it right away.
        dispose();
    }

    /** Base address from the property myupdater.url, always ending in '/'. */
    static String getBasisURL() {
        String basis = System.getProperty("myupdater.url", STANDARD_URL).trim();
        if (basis.isEmpty()) {
            basis = STANDARD_URL;
        }
        return basis.endsWith("/") ? basis : basis + "/";
    }

    /**
     * Returns the version listed for prodname, or null when the list has no line for it. Throws
     * when the list cannot be read.
     */
    private static String leseVersion(final String listeURL, final String prodname)
            throws IOException {
        URLConnection verbindung = new URL(listeURL).openConnection();
        verbindung.setConnectTimeout(TIMEOUT);
        verbindung.setReadTimeout(TIMEOUT);
        if (verbindung instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) verbindung).getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(verbindung.getInputStream(), StandardCharsets.UTF_8))) {
            String zeile;
            while ((zeile = reader.readLine()) != null) {
                zeile = zeile.trim();
                int pos = zeile.indexOf('=');
                if (zeile.startsWith("#") || pos < 0) {
                    continue;
                }
                if (zeile.substring(0, pos).trim().equals(prodname)) {
                    return zeile.substring(pos + 1).trim();
                }
            }
        }
        return null;
    }

    /**
     * Compares two versions part by part, split at '.' and '-'. Numeric parts compare as numbers,
     * others as text; a missing part counts as 0. Result below, equal to or above 0 as a < b,
     * a = b, a > b.
     */
    static int vergleicheVersionen(final String a, final String b) {
        String[] ta = a.trim().split("[.-]");
        String[] tb = b.trim().split("[.-]");
        for (int i = 0; i < Math.max(ta.length, tb.length); i++) {
            String sa = i < ta.length ? ta[i].trim() : "0";
            String sb = i < tb.length ? tb[i].trim() : "0";
            int ergebnis;
            try {
                ergebnis = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException ex) {
                ergebnis = sa.compareTo(sb);
            }
            if (ergebnis != 0) {
                return ergebnis;
            }
        }
        return 0;
    }

    private void myDebug(final String text) {
        if (debug) {
            System.out.println("myupdater: " + text);
        }
    }
}
