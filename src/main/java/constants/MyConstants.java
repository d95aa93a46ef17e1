package constants;

import java.awt.Font;

/**
 * Feste Werte: Konfigurationsverzeichnis (relativ zum Programmverzeichnis) und die Schriften der
 * Notentabelle im Schülerpanel (drei Zeilen auf 85 Pixel).
 */
public final class MyConstants {

    public static final String CONFIG_DIR = "config" + System.getProperty("file.separator");

    public static final Font NOTENFONTBIG = new Font("Noto Sans", Font.PLAIN, 18);
    public static final Font NOTENFONTBOLDBIG = new Font("Noto Sans", Font.BOLD, 18);

    private MyConstants() {
    }
}
