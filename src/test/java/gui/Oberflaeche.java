package gui;

import config.PConfig;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: drives the program's windows as a user would, in the scratch program directory
 * (target/testwd). Each test class runs in its own JVM (surefire reuseForks=false).
 */
public final class Oberflaeche {

    /** The status of the last System.exit the program asked for, or null. */
    public static volatile Integer beendetMit = null;

    private Oberflaeche() {
    }

    /** A fresh program directory: no database, lock, update.zip or settings; the shipped quick remarks; no update check. */
    public static void neuesProgrammverzeichnis() throws IOException {
        Path vz = Path.of(PConfig.getVerzeichnis());
        for (String name : new String[]{"datenbank", "config"}) {
            if (Files.exists(vz.resolve(name))) {
                try (Stream<Path> s = Files.walk(vz.resolve(name))) {
                    s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                }
            }
        }
        Files.deleteIfExists(vz.resolve(".LOCK"));
        Files.deleteIfExists(vz.resolve("update.zip"));
        Files.createDirectories(vz.resolve("config"));
        Files.copy(vz.resolve("../../config/Bemerkungen.csv"), vz.resolve("config/Bemerkungen.csv"));
        Files.writeString(vz.resolve("config/noautoupdates"), "");
        // System.exit on the event thread ends the program's jobs; here it is recorded instead of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    return;
                }
                beendetMit = status;
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
    }

    /** Starts the program as its start command does, on a thread of its own, and returns the main window. */
    public static GUI_Starter starte(String... args) {
        new Thread(() -> GUI_Starter.main(args)).start();
        return (GUI_Starter) warteAufFenster(w -> w instanceof GUI_Starter);
    }

    public static void warte(BooleanSupplier bedingung) {
        long ende = System.currentTimeMillis() + 30000;
        while (!bedingung.getAsBoolean()) {
            if (System.currentTimeMillis() > ende) {
                throw new AssertionError("Zeit abgelaufen");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
    }

    public static Window warteAufFenster(Predicate<Window> passt) {
        AtomicReference<Window> gefunden = new AtomicReference<>();
        warte(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && passt.test(w)) {
                    gefunden.set(w);
                    return true;
                }
            }
            return false;
        });
        return gefunden.get();
    }

    /** The showing window that holds a text containing the given one. */
    public static Window warteAufText(String text) {
        return warteAufFenster(w -> finde(w, Component.class, c -> text(c).contains(text)) != null);
    }

    /** Clicks the button with this text in the window that shows the given text, and waits until that window is gone. */
    public static void antworte(String text, String knopf) {
        Window w = warteAufText(text);
        klicke(w, knopf);
        warte(() -> !w.isShowing());
    }

    /** Clicks like a user: later, on the event thread, so that modal windows it opens don't block the test. */
    public static void klicke(Container c, String knopf) {
        AbstractButton b = finde(c, AbstractButton.class, x -> knopf.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("kein Knopf " + knopf);
        }
        SwingUtilities.invokeLater(b::doClick);
    }

    public static void klicke(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    public static <T extends Component> T finde(Container c, Class<T> typ, Predicate<T> passt) {
        for (Component k : c.getComponents()) {
            if (typ.isInstance(k) && passt.test(typ.cast(k))) {
                return typ.cast(k);
            }
            if (k instanceof Container) {
                T t = finde((Container) k, typ, passt);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static String text(Component c) {
        String t = c instanceof JLabel ? ((JLabel) c).getText()
                : c instanceof JTextComponent ? ((JTextComponent) c).getText()
                : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
        return t == null ? "" : t;
    }

    /** Runs on the event thread and waits for it. */
    public static void imEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T feld(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /** Closes every window but the main window. */
    public static void schliesseAndere() {
        imEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof GUI_Starter) && !(w instanceof Frame && w.getOwner() == null && !w.isShowing())) {
                    w.dispose();
                }
            }
        });
    }
}
