// Stand-in for the browser's Java plug-in that hosts the applet and for the page that embeds it.
// It gives calremex.editor_applet an AppletStub and an AppletContext, starts it in an 800x600
// window, and then plays the page's script from standard input: each line is either
// "Method arg ..." (a public method of editor_applet; put quotes around an argument with spaces)
// or "field=value" (a public field such as loadLocalFile=true or FileName=/tmp/a.jpg).
import calremex.editor_applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class BrowserPage {

    private static boolean javascriptUrls;

    /** Lets new URL("javascript:...") be made, as a browser does, so the page's calls reach showDocument. */
    public static synchronized void registerJavascriptUrls() {
        if (!javascriptUrls) {
            javascriptUrls = true;
            URL.setURLStreamHandlerFactory(protocol -> !"javascript".equals(protocol) ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL u) throws IOException {
                    throw new IOException("javascript: URLs are run by the page");
                }
            });
        }
    }

    /** The plug-in's side of the applet: document base and context. */
    public static class Stub implements AppletStub {
        final URL documentBase;
        final AppletContext context;

        public Stub(URL documentBase, AppletContext context) {
            this.documentBase = documentBase;
            this.context = context;
        }

        /**
         * Always reports active, unlike the Java plug-in, where isActive is true only from just
         * before start until stop.
         */
        public boolean isActive() { return true; }
        public URL getDocumentBase() { return documentBase; }
        public URL getCodeBase() { return documentBase; }
        /**
         * Every parameter gives null here, whereas the plug-in returns the value of the matching
         * param tag in the page.
         */
        public String getParameter(String name) { return null; }
        public AppletContext getAppletContext() { return context; }
        public void appletResize(int width, int height) { }
    }

    /** The page: showDocument prints the URL and the target. */
    public static class Context implements AppletContext {
        final Applet applet;

        public Context(Applet applet) {
            this.applet = applet;
        }

        public void showDocument(URL url) { showDocument(url, "_self"); }
        /**
         * Nothing is loaded and no script runs, unlike a browser, which opens the page or runs a
         * javascript: URL's script in the page.
         */
        public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
        public AudioClip getAudioClip(URL url) { return null; }
        public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
        /**
         * No applet is found by name here, though getApplets lists this one; the plug-in returns
         * the named applet on the page.
         */
        public Applet getApplet(String name) { return null; }
        public Enumeration<Applet> getApplets() { return Collections.enumeration(List.of(applet)); }
        /**
         * Status text is dropped and streams are neither kept nor returned, whereas a browser
         * shows the status and keeps each stream under its key.
         */
        public void showStatus(String status) { }
        public void setStream(String key, InputStream stream) { }
        public InputStream getStream(String key) { return null; }
        public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
    }

    public static void main(String[] args) throws Exception {
        registerJavascriptUrls();
        URL documentBase = new URL(args.length > 0 ? args[0] : "http://localhost/");
        editor_applet applet = new editor_applet();
        applet.setStub(new Stub(documentBase, new Context(applet)));
        SwingUtilities.invokeAndWait(() -> {
            applet.init();
            applet.start();
            JFrame frame = new JFrame("CalreMex");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(applet);
            frame.setSize(800, 600);
            frame.setVisible(true);
        });
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                try {
                    run(applet, line.trim());
                } catch (Throwable t) {
                    Throwable cause = t.getCause() != null ? t.getCause() : t;
                    System.out.println("error: " + cause);
                }
            }
        }
    }

    static void run(editor_applet applet, String line) throws Exception {
        int eq = line.indexOf('=');
        int space = line.indexOf(' ');
        if (eq > 0 && (space < 0 || eq < space)) {
            Field field = editor_applet.class.getField(line.substring(0, eq).trim());
            field.set(applet, convert(line.substring(eq + 1).trim(), field.getType()));
            return;
        }
        List<String> words = split(line);
        String name = words.remove(0);
        for (Method method : editor_applet.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == words.size()) {
                Object[] values = new Object[words.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(words.get(i), method.getParameterTypes()[i]);
                }
                Object result = method.invoke(applet, values);
                if (method.getReturnType() != void.class) {
                    System.out.println(result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(name + " with " + words.size() + " arguments");
    }

    static Object convert(String value, Class<?> type) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        if (type == double.class) return Double.parseDouble(value);
        return value;
    }

    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false, started = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                started = true;
            } else if (c == ' ' && !quoted) {
                if (started) words.add(word.toString());
                word.setLength(0);
                started = false;
            } else {
                word.append(c);
                started = true;
            }
        }
        if (started) words.add(word.toString());
        return words;
    }
}
