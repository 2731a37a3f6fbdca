/*
 * Tests the editor's page object (editor_applet) the way a script would use it. The calls cover
 * loading from file and HTTP URLs, local names, Base64 text and ELIF projects; exporting through
 * GetBase64 and saveTemp; hiding and showing controls; running tools by name; limiting resize and
 * rotate; fitting on open; and moving to a separate window and back. Loads finish asynchronously,
 * so loaded polls the repository until the expected top title and canvas size appear and the
 * Base64 fields are cleared. An ELIF project is a Java-serialized Layers_Repository, built here by
 * project and read back from GetBase64. The static choose is shared with LayerModelTest.
 */
package calremex;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.ToolTipManager;
import javax.swing.filechooser.FileFilter;
import org.junit.jupiter.api.Test;

/** The page's script: loads, exports, toolbar, tools, settings and window mode. */
class PageTest {
    /**
     * Opaque ARGB as getRGB reports it.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    /**
     * PNG bytes in memory, used both for Base64 loads and for the local server's response.
     */
    static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Left half red, right half blue. */
    static BufferedImage twoTone(int w, int h) {
        BufferedImage image = Editor.image(w, h, BLUE);
        // Red covers the first w / 2 columns; for width 30 that is x 0 to 14, and for an odd width
        // the extra column is blue.
        for (int y = 0; y < h; y++) for (int x = 0; x < w / 2; x++) image.setRGB(x, y, RED);
        return image;
    }

    /** An ELIF project: a 50x40 canvas with layers "Back" and "Front". */
    static byte[] project() throws Exception {
        // A 50x40 canvas as the project's size.
        Layers_Repository layers = new Layers_Repository(50, 40, 10);
        layers.AddLayer(Editor.image(50, 40, BLUE), 0, 0, "Back");
        // Added last, Front is the top layer, so loaded waits for its title.
        layers.AddLayer(Editor.image(10, 10, RED), 5, 5, "Front");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream, which flushes every object byte before
        // toByteArray.
        try (ObjectOutputStream o = new ObjectOutputStream(out)) { o.writeObject(layers); }
        return out.toByteArray();
    }

    /** Waits until the page's load has made a picture of that size whose top layer has that title. */
    static void loaded(Editor e, String title, int w, int h) throws Exception {
        Editor.await(() -> {
            Layers_Repository l = e.panel.Layers;
            // All five conditions must hold at once: at least one layer, the wanted top title, the
            // wanted canvas size, Base64_goLoad false and Base64_Title empty or null.
            return l.GetLayersCount() > 0 && title.equals(l.Layers[l.GetLayersCount() - 1].Title)
                    && l.GetImageWidth() == w && l.GetImageHeight() == h && !e.applet.Base64_goLoad
                    && (e.applet.Base64_Title == null || e.applet.Base64_Title.isEmpty());
        });
        Thread.sleep(200);   // the listener thread ends its round (history, fit, refresh)
    }

    /** Puts an image layer on the editor's canvas, selected, as the history's first state. */
    static void put(Editor e, BufferedImage image, int x, int y) throws Exception {
        // Each call adds on top, selects the new layer and clears the history, so a second call
        // keeps both layers with no undo back to one.
        Editor.edt(() -> {
            e.panel.Layers.AddLayer(image, x, y, "Pic");
            e.panel.Layers.SetSelectedLayer(e.panel.Layers.GetLayersCount() - 1);
            e.panel.history.Clear(e.panel.Layers);
            e.panel.ChangeSizeImagePanel();
        });
    }

    /** Waits for a showing file chooser, picks the filter whose description starts so (if any), selects the file and approves it. */
    static void choose(String filter, File file) throws Exception {
        // Polls up to 200 times at 50 ms, about 10 seconds in all.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Only showing JDialogs are searched, and the chooser is looked for inside each
                // one.
                JFileChooser c = w instanceof JDialog && w.isShowing() ? Editor.find(w, JFileChooser.class) : null;
                if (c != null) {
                    Editor.edt(() -> {
                        // Every filter whose description starts with the prefix is set in turn, so
                        // the last match wins; with no match the current filter stays.
                        for (FileFilter f : c.getChoosableFileFilters()) if (f.getDescription().startsWith(filter)) c.setFileFilter(f);
                        c.setSelectedFile(file);
                        c.approveSelection();
                    });
                    // Stops after the first chooser it finds.
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no file chooser showed");
    }

    @Test
    void loadUrlTakesAFileUrlAServedUrlAndAProjectPath() throws Exception {
        Editor e = new Editor();
        File file = Editor.file(twoTone(30, 20), "png");
        // A file: URI string; LoadURL reports true for it.
        assertTrue(e.applet.LoadURL(file.toURI().toString(), "Local"));
        loaded(e, "Local", 30, 20);
        assertEquals(RED, e.picture().getRGB(2, 2));

        byte[] served = png(Editor.image(40, 10, BLUE));
        // Port 0 binds a free loopback port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pic.png", x -> {
            // The length is sent with the headers, before the body is written.
            x.sendResponseHeaders(200, served.length);
            x.getResponseBody().write(served);
            x.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
            // The third argument, false, gives a disabled layer, and the empty title becomes the
            // URL itself.
            e.applet.LoadURL(url, "", false);
            loaded(e, url, 40, 10);   // an empty title is the URL
            // One layer remains, so this load replaced the earlier picture instead of adding to
            // it.
            assertEquals(1, e.panel.Layers.GetLayersCount());
            assertFalse(e.panel.Layers.Layers[0].Enabled);
            assertEquals(BLUE, e.picture().getRGB(39, 9));
            // The server has no context at this path, so the request is answered with 404.
            String missing = url.replace("pic", "none");
            e.applet.LoadURL(missing, "None");
            assertEquals("Can't read file " + missing, Editor.answerOptionPane(0));
            loaded(e, url, 40, 10);   // the picture stays
        } finally {
            // The server stops in finally even when an assertion above fails.
            server.stop(0);
        }

        File elif = File.createTempFile("calremex", ".elif");
        elif.deleteOnExit();
        Files.write(elif.toPath(), project());
        // A plain path to an .elif file; the title argument is not used, and the project keeps its
        // own titles.
        e.applet.LoadURL(elif.getPath(), "Ignored");
        loaded(e, "Front", 50, 40);
        assertEquals(2, e.panel.Layers.GetLayersCount());
        // (10, 10) lies inside Front (5 to 14), and (40, 30) shows only Back.
        assertEquals(RED, e.picture().getRGB(10, 10));
        assertEquals(BLUE, e.picture().getRGB(40, 30));
    }

    @Test
    void aLocalFileByNameAndShowOpenImageLoadThatImage() throws Exception {
        Editor e = new Editor();
        File first = Editor.file(twoTone(24, 12), "png");
        e.applet.FileName = first.toURI().toString();   // file:/tmp/...
        e.applet.loadLocalFile = true;
        // The title uses the plain path, not the file: URI that was set.
        loaded(e, "Image " + first.getPath(), 24, 12);
        // Width 24 puts x = 20 in the blue right half.
        assertEquals(BLUE, e.picture().getRGB(20, 5));

        File second = Editor.file(Editor.image(16, 8, RED), "gif");
        Editor.edt(() -> e.applet.showOpenImage());
        choose("All", second);
        loaded(e, "Image " + second.getAbsolutePath(), 16, 8);
        assertEquals(RED, e.picture().getRGB(15, 7));
        // After the dialog, the file name is the chosen file's absolute path.
        assertEquals(second.getAbsolutePath(), e.applet.getFileName());

        e.applet.FileName = first.getPath();   // a second load by name after the Open dialog's
        e.applet.loadLocalFile = true;
        loaded(e, "Image " + first.getPath(), 24, 12);
    }

    @Test
    void loadBase64TakesAnImageAndAProject() throws Exception {
        Editor e = new Editor();
        // The fourth argument, false, gives a disabled layer.
        e.applet.LoadBase64(Base64.getEncoder().encodeToString(png(twoTone(20, 10))), "a.png", "Pasted", false);
        loaded(e, "Pasted", 20, 10);
        assertFalse(e.panel.Layers.Layers[0].Enabled);
        assertEquals(RED, e.picture().getRGB(0, 0));
        assertEquals(BLUE, e.picture().getRGB(19, 9));

        // a fresh page: a load's off-thread refreshAll can race the toolbar's relayout and end the listener
        e = new Editor();
        // The MIME encoder breaks lines every 76 characters with CRLF, so the loader is handed
        // text that contains line breaks.
        e.applet.LoadBase64(Base64.getMimeEncoder().encodeToString(project()), "p.elif");
        loaded(e, "Front", 50, 40);
        assertEquals("Back", e.panel.Layers.Layers[0].Title);
        // (14, 14) is Front's last pixel, since it spans 5 to 14.
        assertEquals(RED, e.picture().getRGB(14, 14));

        // data that is neither a project nor an image leaves the picture as it was
        Editor f = new Editor();
        f.applet.LoadBase64(Base64.getEncoder().encodeToString("not an image".getBytes()), "junk.png");
        Editor.await(() -> !f.applet.Base64_goLoad);
        assertEquals(0, f.panel.Layers.GetLayersCount());
        // No layer was added, and the canvas keeps its default width of 200.
        assertEquals(200, f.panel.Layers.GetImageWidth());
    }

    @Test
    void getBase64EncodesByTheFileNamesExtension() throws Exception {
        Editor e = new Editor();   // 200x200 canvas; outside the layers the picture is transparent
        BufferedImage shades = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        // Red is 2x, green is 2y and blue is 0x80, giving 100 * 100 distinct colours, more than a
        // GIF palette can hold.
        for (int y = 0; y < 100; y++) for (int x = 0; x < 100; x++) shades.setRGB(x, y, 0xFF000080 | x * 2 << 16 | y * 2 << 8);
        put(e, shades, 0, 0);   // 10000 colours
        put(e, Editor.image(40, 40, RED), 100, 100);
        // The call returns whether the quality was accepted: 0 is refused and 95 is taken.
        assertFalse(e.applet.setJpegQuality(0));
        assertTrue(e.applet.setJpegQuality(95));
        for (String name : new String[] {"a.jpg", "b.BMP", "c.png", "d.gif"}) {
            e.applet.setFileName(name);
            BufferedImage back = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(Editor.call(e.applet::GetBase64))));
            assertEquals(200, back.getWidth(), name);
            near(RED, back.getRGB(120, 120), name);
            // At (40, 20), red is 2 * 40 = 80 and green is 2 * 20 = 40.
            near(0xFF000080 | 80 << 16 | 40 << 8, back.getRGB(40, 20), name);
            // PNG and GIF keep the transparency outside the layers; JPEG and BMP hold no alpha, so
            // those pixels come back white.
            if (name.endsWith("png") || name.endsWith("gif")) assertEquals(0, back.getRGB(180, 20) >>> 24, name);
            else near(0xFFFFFFFF, back.getRGB(180, 20), name);
        }
        e.applet.setFileName("e.elif");
        // With an .elif name the text is the serialized repository itself, with the red layer as
        // index 1 at x = 100.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(Editor.call(e.applet::GetBase64))))) {
            Layers_Repository back = (Layers_Repository) in.readObject();
            assertEquals(2, back.GetLayersCount());
            assertEquals(100, back.Layers[1].LayersX);
        }
        e.applet.setFileName("f.tif");
        // An extension with no matching format gives an empty string.
        assertEquals("", Editor.call(e.applet::GetBase64));
    }

    static void near(int expected, int actual, String what) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Each of the four 8-bit channels, alpha included, may differ by at most 12 to allow
            // for lossy JPEG and GIF's reduced palette; for example, 0xFF504080 against 0xFF4D4384
            // differs by 0, 3, 3 and 4 and passes.
            assertTrue(Math.abs((expected >>> shift & 255) - (actual >>> shift & 255)) <= 12,
                    what + ": " + Integer.toHexString(actual) + " for " + Integer.toHexString(expected));
        }
    }

    @Test
    void saveTempTwiceWritesTwoFilesAndKeepsTheFileName() throws Exception {
        Editor e = new Editor();
        put(e, twoTone(30, 30), 0, 0);
        e.applet.setFileName("shot.png");
        // Two calls in a row give distinct files.
        File a = new File(e.applet.saveTemp()), b = new File(e.applet.saveTemp());
        a.deleteOnExit();
        b.deleteOnExit();
        assertNotEquals(a, b);
        for (File f : new File[] {a, b}) {
            // Both names keep the set name's stem and extension.
            assertTrue(f.getName().startsWith("shot") && f.getName().endsWith(".png"), f.getName());
            assertEquals(RED, ImageIO.read(f).getRGB(1, 1));
        }
        assertEquals("shot.png", e.applet.getFileName());
        assertFalse(Editor.call(e.applet::GetBase64).isEmpty());
        // An empty file name makes saveTemp return an empty string.
        e.applet.setFileName("");
        assertEquals("", e.applet.saveTemp());
    }

    @Test
    void pageHidesAndShowsButtonsAndTheToolbarAndSetsTooltips() throws Exception {
        Editor e = new Editor();
        Main_Panel p = e.panel;
        // Each assertion checks only a sample of the controls.
        Editor.edt(() -> e.applet.hideAllButtons());
        assertFalse(p.jButton_Open.isVisible() || p.jButton_SaveImage.isVisible() || p.jComboBox_Zoom.isVisible()
                || p.jToggleButton_toFrame.isVisible() || p.jButton_ImageSize.isVisible());
        Editor.edt(() -> e.applet.showButton("OpenImage"));
        Editor.edt(() -> e.applet.showButton("help"));
        assertTrue(p.jButton_Open.isVisible() && p.jButton_Help.isVisible());
        assertFalse(p.jButton_SaveImage.isVisible());
        Editor.edt(() -> e.applet.hideButton("help"));
        assertFalse(p.jButton_Help.isVisible());
        Editor.edt(() -> e.applet.showToolBar(false));
        assertFalse(p.jPanel_ToolBar.isVisible());
        Editor.edt(() -> e.applet.showToolBar(true));
        assertTrue(p.jPanel_ToolBar.isVisible());
        // The lower-case name reaches jButton_SaveImage.
        Editor.edt(() -> e.applet.setToolTip("saveimage", "Keep it"));
        assertEquals("Keep it", p.jButton_SaveImage.getToolTipText());
        e.applet.setToolTipDelay(120);
        e.applet.setToolTipDismissDelay(9000);
        // ToolTipManager.sharedInstance() is shared by the whole JVM, so these delays stay set for
        // any later test.
        assertEquals(120, ToolTipManager.sharedInstance().getInitialDelay());
        assertEquals(9000, ToolTipManager.sharedInstance().getDismissDelay());
    }

    @Test
    void runToolPressesTheNamedButton() throws Exception {
        Editor e = new Editor();
        put(e, twoTone(20, 10), 0, 0);
        // The red left half moves to the right, so (0, 0) turns blue.
        Editor.edt(() -> e.applet.runTool("mirrorvertical"));
        assertEquals(BLUE, e.picture().getRGB(0, 0));
        // The upper-case name is accepted too.
        Editor.edt(() -> e.applet.runTool("UNDO"));
        assertEquals(RED, e.picture().getRGB(0, 0));
        Editor.edt(() -> e.applet.runTool("layerdelete"));
        assertEquals(0, e.panel.Layers.GetLayersCount());
        Editor.edt(() -> e.applet.runTool("help"));
        // Help opens exactly one document whose record ends with " _blank".
        assertEquals(1, e.shownDocuments.stream().filter(d -> d.endsWith(" _blank")).count());
    }

    @Test
    void whenImageResizeAndRotateAreForbiddenOnlyTheLayerChanges() throws Exception {
        Editor e = new Editor();
        Main_Panel p = e.panel;
        put(e, twoTone(40, 20), 0, 0);
        e.applet.allowImageResize(false);
        // The click is queued with later, so the test thread can find the dialog and drive it.
        Editor.later(p.jButton_ImageSize::doClick);
        ImgResize_Dialog resize = Editor.window(ImgResize_Dialog.class);
        Editor.edt(() -> {
            assertFalse(resize.jRadioButton_AllLayers.isEnabled());
            // With image resize forbidden, the all-layers option is off and only the selected
            // layer can change.
            assertTrue(resize.jRadioButton_SelectedLayer.isSelected());
            resize.jTextField_Width.setIntValue(50);
            resize.jTextField_Height.setIntValue(30);
            resize.jButton_OK.doClick();
        });
        // The change is awaited because it may land after OK returns.
        Editor.await(() -> p.Layers.Layers[0].Width == 50 && p.Layers.Layers[0].Height == 30);
        assertEquals(200, p.Layers.GetImageWidth());   // the canvas stays

        e.applet.allowImageRotate(false);
        Editor.later(p.jButton_Rotate::doClick);
        Rotate_Dialog rotate = Editor.window(Rotate_Dialog.class);
        Editor.edt(() -> {
            assertFalse(rotate.jRadioButton_AllLayers.isEnabled());
            assertTrue(rotate.jRadioButton_SelectedLayer.isSelected());
            rotate.jButton_OK.doClick();   // 90 degrees
        });
        // A 90-degree turn swaps the 50x30 layer to 30x50 and leaves the canvas as it was.
        Editor.await(() -> p.Layers.Layers[0].Width == 30 && p.Layers.Layers[0].Height == 50);
        assertEquals(200, p.Layers.GetImageHeight());
    }

    @Test
    void fitToWindowOnOpenZoomsOutAndFitImageLayersShrinksImports() throws Exception {
        Editor e = new Editor();
        Main_Panel p = e.panel;
        // Set before the load so that it applies to this open.
        e.applet.FitToWindowOnOpen(true);
        e.applet.LoadBase64(Base64.getEncoder().encodeToString(png(Editor.image(1600, 400, RED))), "wide.png");
        loaded(e, "wide.png", 1600, 400);
        // The wide picture must end with a zoom under 0.5 and a panel no wider than the scroll
        // pane.
        Editor.await(() -> p.ImageZoom < 0.5f && p.ImagePanel.getWidth() <= p.jScrollPane_Image.getWidth());

        e.applet.fitImageLayers(true);
        File tall = Editor.file(Editor.image(800, 1600, BLUE), "png");
        Editor.later(p.jButton_AddImageLayer::doClick);
        choose("All", tall);
        Editor.await(() -> p.Layers.GetLayersCount() == 2);
        // On the 1600x400 canvas the factors are 1600/800 = 2 and 400/1600 = 0.25; the smaller
        // gives 200x400.
        assertEquals(200, p.Layers.Layers[1].Width);   // shrunk to the canvas's height: 25 %
        assertEquals(400, p.Layers.Layers[1].Height);
    }

    @Test
    void windowModeGoesBackAndForthRepeatedly() throws Exception {
        Editor e = new Editor();
        Main_Panel p = e.panel;
        // new String gives a separate object with the same text, so the check in each round
        // compares content.
        Editor.edt(() -> e.applet.setToolTip("windowmode", new String("Switch To Window Mode")));   // as a script hands it
        // Each of the three rounds leaves window mode a different way: the web-mode button, a
        // window-closing event, and the toggle again.
        for (int round = 0; round < 3; round++) {
            Editor.press(p.jToggleButton_toFrame);
            JFrame frame = e.applet.MainFrame;
            assertTrue(frame.isShowing());
            // In window mode the panel sits in the frame's content pane, and the back-to-web panel
            // is the applet's last component.
            assertSame(frame.getContentPane(), p.getParent());
            assertSame(e.applet.jPanel_ToWebMode, e.applet.getComponent(e.applet.getComponentCount() - 1));
            if (round == 0) Editor.press(e.applet.jButton_ToWebMode);   // "Show CalreMex"
            else if (round == 1) Editor.edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            else Editor.press(p.jToggleButton_toFrame);
            // Leaving disposes the frame, moves the panel back into the applet and keeps the
            // tooltip set at the start.
            assertFalse(frame.isDisplayable());
            assertSame(e.applet, p.getParent());
            assertEquals("Switch To Window Mode", p.jToggleButton_toFrame.getToolTipText());
        }
    }
}
