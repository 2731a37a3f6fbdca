/*
 * Hosts editor_applet the way a web page would, for the tests. It gives the applet a stub and
 * context whose document base is a chosen URL, and it records each showDocument call in
 * shownDocuments. It initialises the applet on the event thread, then provides helpers for the
 * tests. Some helpers run work on the event thread and wait (call, edt, press). Others start modal
 * actions without waiting (later). Others poll for windows or conditions, synthesise mouse events,
 * and flatten the layers into an image.
 */
package calremex;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The host of the tests: an editor_applet behind the licence check, started as the page starts it. */
class Editor {
    final editor_applet applet = new editor_applet();
    final List<String> shownDocuments = new CopyOnWriteArrayList<>();
    final Main_Panel panel;

    Editor() throws Exception {
        this("http://localhost/");
    }

    Editor(String documentBase) throws Exception {
        // The class is found by name and its static registerJavascriptUrls is invoked before the
        // applet starts.
        Class.forName("BrowserPage").getMethod("registerJavascriptUrls").invoke(null);
        URL base = new URL(documentBase);
        AppletContext context = new AppletContext() {
            // A call without a target is recorded with target _self.
            public void showDocument(URL url) { showDocument(url, "_self"); }
            // Calls are stored as "url target" strings in a thread-safe list, because they can
            // arrive from threads other than the test thread.
            public void showDocument(URL url, String target) { shownDocuments.add(url + " " + target); }
            public AudioClip getAudioClip(URL url) { return null; }
            public Image getImage(URL url) { return null; }
            public Applet getApplet(String name) { return null; }
            public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
            public void showStatus(String status) { }
            public void setStream(String key, InputStream stream) { }
            public InputStream getStream(String key) { return null; }
            public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
        };
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        // init runs on the event thread, as Swing components require.
        edt(() -> {
            applet.setSize(800, 600);
            applet.init();
        });
        panel = applet.MainPanel;
        // Sizes are set and laid out by hand so that the panel and the image scroll pane have
        // non-zero bounds for the mouse helpers.
        edt(() -> {
            panel.setSize(800, 600);
            panel.doLayout();
            panel.jScrollPane_Image.setSize(780, 480);
            panel.jScrollPane_Image.doLayout();
        });
    }

    /** Runs on the event thread and waits for the result. */
    static <T> T call(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // invokeAndWait cannot be called from the event thread itself, so call and the helpers
        // built on it are for test threads only.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        // An exception thrown by the task is passed on to the test thread as itself, not wrapped.
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    static void edt(Runnable task) throws Exception {
        call(() -> { task.run(); return null; });
    }

    /** Starts something that shows a modal dialog, without waiting for it. */
    static void later(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /** Waits until a window of that type is showing and returns it. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        // The loop polls 200 times at 50 ms, giving up after about ten seconds.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) return type.cast(w);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** Waits for a JOptionPane dialog, returns its message and answers it with the given value. */
    static String answerOptionPane(Object value) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JOptionPane pane = find(((JDialog) w).getContentPane(), JOptionPane.class);
                    if (pane != null) {
                        String message = String.valueOf(pane.getMessage());
                        // the pane clears its value once it is shown, which can come after an early answer
                        for (int k = 0; k < 100 && call(w::isShowing); k++) {
                            edt(() -> {
                                if (!w.isShowing()) return;
                                // Resetting to UNINITIALIZED_VALUE first makes the next setValue a
                                // real change even when the same answer was already set.
                                pane.setValue(JOptionPane.UNINITIALIZED_VALUE);
                                pane.setValue(value);
                            });
                            Thread.sleep(50);
                        }
                        return message;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message showed");
    }

    static <T> T find(Component c, Class<T> type) {
        // The search is depth first and starts with c itself, so the first match in component
        // order is returned.
        if (type.isInstance(c)) return type.cast(c);
        if (c instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void press(AbstractButton button) throws Exception {
        edt(button::doClick);
    }

    /** Waits until the condition holds (the page's calls are picked up by the applet's listener thread). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (call(condition)) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met");
    }

    /** A mouse event on a component: id is MouseEvent.MOUSE_PRESSED, _RELEASED, _DRAGGED, _CLICKED … */
    static void mouse(Component c, int id, int x, int y, int clicks) throws Exception {
        // The event is dispatched straight to the component with left button 1, no modifier keys
        // and no popup trigger.
        edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, false, MouseEvent.BUTTON1)));
    }

    static void click(Component c, int x, int y) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 1);
        mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 1);
        mouse(c, MouseEvent.MOUSE_CLICKED, x, y, 1);
    }

    static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception {
        mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, 1);
        // One drag event goes to the midpoint before the end. A drag from (0, 0) to (10, 20)
        // passes (5, 10).
        mouse(c, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 1);
        mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, 1);
        mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, 1);
    }

    /** The picture as a saved file would hold it (layers only, 1:1). */
    BufferedImage picture() throws Exception {
        return call(() -> {
            Layers_Repository layers = panel.Layers;
            // The layers are painted onto a transparent ARGB image, so any area no layer covers
            // keeps alpha 0.
            BufferedImage image = new BufferedImage(layers.GetImageWidth(), layers.GetImageHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            layers.PaintAll(g, null, 1.0f, false, false);
            g.dispose();
            return image;
        });
    }

    static BufferedImage image(int width, int height, int argb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, argb);
        return image;
    }

    static File file(BufferedImage image, String format) throws Exception {
        // The temporary file's suffix is the format name, and the file is removed when the JVM
        // exits.
        File file = File.createTempFile("calremex", "." + format);
        file.deleteOnExit();
        ImageIO.write(image, format, file);
        return file;
    }
}
