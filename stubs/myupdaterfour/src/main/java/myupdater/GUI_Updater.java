/*
 * Stand-in for the maker's updater module myupdaterfour (package myupdater).
 *
 * GUI_Updater is a small window that downloads the update archive <base>autoupdates/<prodname>.zip
 * into verzeichnis + "update.zip" (verzeichnis ends with a separator) when the user presses
 * "Update herunterladen". The archive is written to update.zip.part first and renamed when it is
 * complete, so a broken download never leaves an update.zip behind. The window tells whether the
 * download worked; the program must then be ended and update.zip unpacked (the main program asks
 * about a leftover update.zip at its next start). Closing the window disposes it and makes the
 * parent visible again.
 *
 * Setting: the system property myupdater.url holds the base address <base>; without it the
 * vendor's address https://www.vendor.example/ is used (see GUI_DIALOG_check4updates).
 */
package myupdater;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

public class GUI_Updater extends JFrame {

    private final JFrame parent;
    private final String prodname;
    private final String progname;
    private final String verzeichnis;
    private final boolean debug;
    private SwingWorker<Long, Void> download;

    public GUI_Updater(final JFrame parent, final String prodname, final String progname,
            final String version, final String verzeichnis, final boolean debug) {
        this.parent = parent;
        this.prodname = prodname;
        this.progname = progname;
        this.verzeichnis = verzeichnis;
        this.debug = debug;
        initComponents();
        setTitle(progname + " - Update");
        infoLabel.setText("<html>Installierte Version von " + progname + ": " + version + "<br>"
                + "Das Update wird von " + archivURL() + " geladen<br>"
                + "und als " + verzeichnis + "update.zip gespeichert.</html>");
        pack();
        setLocationRelativeTo(parent);
    }

    private void initComponents() {

        infoLabel = new JLabel();
        downloadButton = new JButton();
        schliessenButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        infoLabel.setText("Update");

        downloadButton.setText("Update herunterladen");
        downloadButton.addActionListener(this::downloadButtonActionPerformed);

        schliessenButton.setText("Schließen");
        schliessenButton.addActionListener(this::schliessenButtonActionPerformed);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(infoLabel, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(downloadButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(schliessenButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(infoLabel, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(downloadButton)
                    .addComponent(schliessenButton))
                .addContainerGap())
        );

        pack();
    }

    private void downloadButtonActionPerformed(ActionEvent evt) {
        downloadButton.setEnabled(false);
        infoLabel.setText("<html>Das Update wird heruntergeladen …</html>");
        final String quelle = archivURL();
        final Path ziel = Paths.get(verzeichnis + "update.zip");
        final Path teil = Paths.get(verzeichnis + "update.zip.part");
        myDebug("Download " + quelle + " -> " + ziel);
        download = new SwingWorker<Long, Void>() {
            @Override
            protected Long doInBackground() throws Exception {
                URLConnection verbindung = new URL(quelle).openConnection();
                verbindung.setConnectTimeout(GUI_DIALOG_check4updates.TIMEOUT);
                verbindung.setReadTimeout(GUI_DIALOG_check4updates.TIMEOUT);
                if (verbindung instanceof HttpURLConnection) {
                    int code = ((HttpURLConnection) verbindung).getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                }
                long anzahl = 0;
                try (InputStream in = verbindung.getInputStream();
                        OutputStream out = Files.newOutputStream(teil)) {
                    byte[] puffer = new byte[8192];
                    int n;
                    while ((n = in.read(puffer)) > 0) {
                        if (isCancelled()) {
                            break;
                        }
                        out.write(puffer, 0, n);
                        anzahl += n;
                    }
                } catch (IOException ex) {
                    Files.deleteIfExists(teil);
                    throw ex;
                }
                if (isCancelled()) {
                    Files.deleteIfExists(teil);
                    return anzahl;
                }
                Files.move(teil, ziel, StandardCopyOption.REPLACE_EXISTING);
                return anzahl;
            }

            @Override
            protected void done() {
                try {
                    long anzahl = get();
                    myDebug("Download fertig: " + anzahl + " Bytes");
                    infoLabel.setText("<html>Das Update wurde erfolgreich heruntergeladen:<br>"
                            + ziel + "<br><br>"
                            + "Bitte beenden Sie " + progname + " jetzt, entpacken Sie die Datei<br>"
                            + "update.zip im Programmverzeichnis und löschen Sie sie danach.</html>");
                } catch (CancellationException ex) {
                    myDebug("Download abgebrochen");
                } catch (InterruptedException | ExecutionException ex) {
                    Throwable ursache = ex.getCause() != null ? ex.getCause() : ex;
                    myDebug("Download fehlgeschlagen: " + ursache);
                    infoLabel.setText("<html>Das Update konnte nicht heruntergeladen werden.<br>"
                            + "(" + ursache.getMessage() + ")<br>"
                            + "Bitte prüfen Sie Ihre Internetverbindung und versuchen Sie es erneut.</html>");
                    downloadButton.setEnabled(true);
                }
                if (isDisplayable()) {
                    pack();
                }
            }
        };
        download.execute();
    }

    private void schliessenButtonActionPerformed(ActionEvent evt) {
        schliessen();
    }

    private void formWindowClosing(WindowEvent evt) {
        schliessen();
    }

    private void schliessen() {
        if (download != null && !download.isDone()) {
            download.cancel(false);
        }
        dispose();
        if (parent != null) {
            parent.setVisible(true);
        }
    }

    private String archivURL() {
        return GUI_DIALOG_check4updates.getBasisURL() + "autoupdates/" + prodname + ".zip";
    }

    private void myDebug(final String text) {
        if (debug) {
            System.out.println("myupdater: " + text);
        }
    }

    // Variables declaration - do not modify
    private JButton downloadButton;
    private JLabel infoLabel;
    private JButton schliessenButton;
    // End of variables declaration
}
