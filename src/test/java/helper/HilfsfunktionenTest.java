/*
 * Checks single helper functions against the scratch program directory: the licence file, the
 * grade threshold per Stufe, the config and quick-remark files, the rotation of database backups
 * and the lock file. Each test removes the files it creates.
 */
package helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import config.PConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The helper rules the jobs rest on, in the scratch program directory (target/testwd).
 */
class HilfsfunktionenTest {

    /**
     * Without a licence file checkLicence gives 1 and the school name DEMO-VERSION; a file whose
     * key is not accepted gives 2, yet its school name is still read.
     */
    @Test
    void lizenzFehltOderWirdAbgelehnt() throws Exception {
        Path datei = Path.of(PConfig.getVerzeichnis(), PConfig.getLIZENZDATEI());
        Files.deleteIfExists(datei);
        assertEquals(1, Hilfsfunktionen.checkLicence(PConfig.getVerzeichnis()));
        assertEquals("DEMO-VERSION", Hilfsfunktionen.getSchulname(PConfig.getVerzeichnis()));
        Files.write(datei, List.of("Lizenz", "", "schule=Testschule", "strasse=Weg 1", "nummer=1234", "plz=12345",
                "ort=Stadt", "version=3", "anzahl=1", "datum=2026", "key=abc"));
        try {
            assertEquals(2, Hilfsfunktionen.checkLicence(PConfig.getVerzeichnis()));
            assertEquals("Testschule", Hilfsfunktionen.getSchulname(PConfig.getVerzeichnis()));
        } finally {
            Files.delete(datei);
        }
    }

    @Test
    void notenUnterDemStrichJeNachStufe() {
        // For Stufe 07 a 5 is below the line and a 4 is not. For Q1 even 04, with its leading
        // zero, is below it. For E2 a 5 is not, and a non-grade such as --- never is.
        assertTrue(Hilfsfunktionen.istUntermStrich("5", "07"));
        assertFalse(Hilfsfunktionen.istUntermStrich("4", "07"));
        assertTrue(Hilfsfunktionen.istUntermStrich("04", "Q1"));
        assertFalse(Hilfsfunktionen.istUntermStrich("5", "E2"));
        assertFalse(Hilfsfunktionen.istUntermStrich("---", "07"));
    }

    @Test
    void konfigurationsUndBemerkungsdateien() {
        new File(PConfig.getConfigPath()).mkdirs();
        // Keys and values are trimmed on saving: 'autoerstellung ' with ' ja' reads back as ja
        // under the plain key, and an unknown key gives an empty string.
        Hilfsfunktionen.saveConfig(new String[][]{{"autoerstellung ", " ja"}, {"aefehltage", "5"}});
        assertEquals("ja", Hilfsfunktionen.getConfigWert("autoerstellung"));
        assertEquals("5", Hilfsfunktionen.getConfigWert("aefehltage"));
        assertEquals("", Hilfsfunktionen.getConfigWert("fehlt"));

        Hilfsfunktionen h = new Hilfsfunktionen();
        // Each quick remark is split at # into short and full text; one entry without # makes the
        // whole set incorrect.
        h.setBemerkungen(new String[]{"LEIST#Die Leistungen sind gut.", "FEHL#Oft gefehlt."});
        assertTrue(h.istKorrektBemerkungen());
        assertEquals("FEHL", h.getBemerkungKurztext(1));
        assertEquals("Die Leistungen sind gut.", h.getBemerkung(0));
        h.setBemerkungen(new String[]{"ohne Trenner"});
        assertFalse(h.istKorrektBemerkungen());
        new File(PConfig.getConfigPath() + "Bemerkungen.csv").delete();
        new File(PConfig.getConfigPath() + "config.txt").delete();
    }

    @Test
    void sicherungBehaeltDieZehnNeuesten() throws IOException {
        File dir = new File(PConfig.getSQLITE_DB_DIR());
        dir.mkdirs();
        Files.writeString(Path.of(PConfig.getSQLITE_DB_DIR(), "sicherung.db"), "x");
        // Twelve old backups end in 10 to 21; one more backup makes thirteen, and keeping ten
        // removes the three oldest (10, 11, 12), so ...13 sorts first and the new one last.
        for (int i = 10; i < 22; i++) {
            Files.writeString(Path.of(PConfig.getSQLITE_DB_DIR(), "sicherung.db_backup_200001010000" + i), "");
        }
        Hilfsfunktionen.doBackup("sicherung.db");
        String[] backups = dir.list((d, n) -> n.startsWith("sicherung.db_backup_"));
        Arrays.sort(backups);
        assertEquals(10, backups.length);
        assertEquals("sicherung.db_backup_20000101000013", backups[0]);
        assertTrue(backups[9].compareTo("sicherung.db_backup_2026") > 0);
        for (File f : dir.listFiles((d, n) -> n.startsWith("sicherung.db"))) {
            f.delete();
        }
    }

    @Test
    void sperrdatei() {
        // lockApp and removeLock set and clear the lock that isLocked reports.
        Hilfsfunktionen.lockApp();
        assertTrue(Hilfsfunktionen.isLocked());
        Hilfsfunktionen.removeLock();
        assertFalse(Hilfsfunktionen.isLocked());
    }
}
