/*
 * Tests the editor's layer repository through its toolbar buttons, key listeners, file choosers
 * and page object, and checks the layer list, e.picture() and a painted copy of the image panel.
 * The static helpers do four jobs: build an editor, press buttons whose actions show a modal
 * chooser and wait on a latch for them, read state back through Editor.call, and deliver key
 * presses straight to the toolbar's listeners. After its setup, each test clears the history, so
 * undo counts start from the prepared picture. The imported choose from PageTest drives whichever
 * file chooser a pressed button shows.
 */
package calremex;

import static calremex.PageTest.choose;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.AbstractButton;
import org.junit.jupiter.api.Test;

/** The layer model: saving and opening projects, importing images, layer order, undo, zoom, fitting the canvas, and the page's layer and background methods. */
class LayerModelTest {

    /**
     * Fully opaque ARGB values, as getRGB returns them; a transparent pixel of the picture reads
     * as 0 instead.
     */
    static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

    /** Presses a button whose action shows a modal chooser; the latch opens when the action has ended. */
    static CountDownLatch start(AbstractButton button) {
        // One count, opened exactly once by the queued click.
        CountDownLatch done = new CountDownLatch(1);
        Editor.later(() -> {
            try {
                button.doClick();
            } finally {
                // Counting down in finally also opens the latch when the click throws, so the
                // waiting test is not held until the time-out.
                done.countDown();
            }
        });
        // The latch returns at once, possibly before the click runs; the caller drives the chooser
        // with choose and then calls finish.
        return done;
    }

    static void finish(CountDownLatch done) throws Exception {
        // Waits at most 20 seconds and fails the test rather than hanging when a chooser or
        // message is never closed.
        assertTrue(done.await(20, TimeUnit.SECONDS), "the action did not end");
    }

    /** An editor holding the given layers (bottom first) as a freshly loaded picture. */
    static Editor with(Runnable layers) throws Exception {
        Editor e = new Editor();
        Editor.edt(() -> {
            // The runnable gets no reference to the new editor; every test here passes an empty
            // one and adds its layers afterwards with its own history.Clear.
            layers.run();
            // Clearing makes the current layers the history's first state, so undo cannot step
            // back past the setup.
            e.panel.history.Clear(e.panel.Layers);
            e.panel.ChangeSizeImagePanel();
        });
        return e;
    }

    static Layers_Repository L(Editor e) throws Exception {
        // The reference is read at call time, and the tests call L again after undo or open
        // instead of keeping an earlier result.
        return Editor.call(() -> e.panel.Layers);
    }

    static String[] titles(Editor e) throws Exception {
        // GetTitles lists the top layer first, the reverse of the Layers array: adding A, B and C
        // gives {"C", "B", "A"}.
        return Editor.call(() -> e.panel.Layers.GetTitles());
    }

    /** The image panel as painted on screen. */
    static BufferedImage screen(Editor e) throws Exception {
        return Editor.call(() -> {
            // The copy takes the panel's current size, so it shows zoom and the on-screen
            // background, which e.picture() leaves out (there, pixels outside the layers stay 0).
            BufferedImage img = new BufferedImage(e.panel.ImagePanel.getWidth(), e.panel.ImagePanel.getHeight(),
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            e.panel.ImagePanel.paint(g);
            g.dispose();
            return img;
        });
    }

    static void key(Editor e, int code) throws Exception {
        Editor.edt(() -> {
            // A KEY_PRESSED event on the toolbar panel, with no modifiers and no character.
            KeyEvent k = new KeyEvent(e.panel.jPanel_ToolBar, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    code, KeyEvent.CHAR_UNDEFINED);
            // Each registered listener is called directly, so the test needs no keyboard focus and
            // no event queue delivery.
            for (KeyListener l : e.panel.jPanel_ToolBar.getKeyListeners()) l.keyPressed(k);
        });
    }

    static int[] pixels(BufferedImage img) {
        // Row-major ARGB values with the scan width equal to the image width, which suits
        // assertArrayEquals comparisons.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    // Save an ELIF project and open it, through the Save and Open buttons.
    @Test
    void elifProjectRoundTripKeepsThePicture() throws Exception {
        BufferedImage photo = Editor.image(40, 30, RED);
        // The right half, x 20 to 39, becomes half-transparent blue, so the round trip must also
        // keep partial alpha.
        for (int y = 0; y < 30; y++) for (int x = 20; x < 40; x++) photo.setRGB(x, y, 0x800000ff);
        Editor a = with(() -> {});
        Editor.edt(() -> {
            Layers_Repository l = a.panel.Layers;
            l.SetImageWidth(180);
            l.SetImageHeight(160);
            l.Background = new Color(10, 20, 30);
            l.AddLayer(photo, 10, 20, "Photo");
            // After the round trip this reads back as type 4 at (100, 90), 50x40, with a green
            // line, yellow fill, line width 3, dash type 3, corner radius 8, and filled.
            l.AddShapeLayer(4, 100, 90, 50, 40, 6, 3, Color.green, Color.yellow, 3, 8, true, "Rectangle");
            l.AddShapeLayer(3, 20, 100, 30, 20, 7, 2, Color.blue, null, 2, 0, false, "Line");
            // The trailing false gives a disabled layer; after opening it is Layers[3] with
            // Enabled false.
            l.AddLayer(Editor.image(20, 20, GREEN), 150, 5, "Locked", false);
            l.Layers[1].setAntiAliasing(false);
            // Redraws the rectangle with anti-aliasing off, so the picture taken next already
            // matches that setting.
            l.Layers[1].ChangeShapeParam();
            l.Layers[1].setShadow(3, 4, Color.gray, 100);
            l.Layers[3].isTransparency = true;
            l.Layers[3].transparencySize = 128;
            l.Layers[0].Width = 60; // a size of its own, apart from its data
            a.panel.ChangeSizeImagePanel();
        });
        // The reference picture; after opening, the second editor must give exactly these pixels.
        BufferedImage before = a.picture();
        File dir = Files.createTempDirectory("calremex").toFile();
        // deleteOnExit removes files in the reverse order of registration, so project.elif,
        // registered later, goes first and leaves the directory empty for its own deletion.
        dir.deleteOnExit();
        CountDownLatch saved = start(a.panel.jButton_SaveImage);
        // The chooser gets a name with no extension; the saved file is project.elif, so the ELIF
        // filter's extension is appended.
        choose("ELIF (*.elif)", new File(dir, "project"));
        finish(saved);
        File project = new File(dir, "project.elif");
        project.deleteOnExit();
        assertTrue(project.length() > 0);

        // A separate editor opens the file, so nothing can carry over in memory from the first.
        Editor b = new Editor();
        CountDownLatch opened = start(b.panel.jButton_Open);
        choose("ELIF (*.elif)", project);
        finish(opened);
        Layers_Repository l = L(b);
        assertEquals(4, l.LayersCount);
        // Titles are top first, so Photo, added first, comes last.
        assertArrayEquals(new String[]{"Locked", "Line", "Rectangle", "Photo"}, l.GetTitles());
        assertEquals("Image size: 180x160", b.panel.jLabel_ImageSize.getText());
        assertEquals(new Color(10, 20, 30), l.Background);
        // Photo keeps its own width of 60 over its 40-pixel data; its height stays the 30 of its
        // data.
        assertEquals(new Rectangle(10, 20, 60, 30), box(l.Layers[0]));
        assertEquals(new Rectangle(100, 90, 50, 40), box(l.Layers[1]));
        assertFalse(l.Layers[3].Enabled);
        Layer rect = l.Layers[1];
        assertEquals(4, rect.getType());
        assertEquals(Color.green, rect.LineColor);
        assertEquals(Color.yellow, rect.FillColor);
        assertEquals(3, rect.LineWidth);
        assertEquals(3, rect.DashType);
        assertEquals(8, rect.CornerRadius);
        assertTrue(rect.FillShape);
        assertFalse(rect.AntiAliasing);
        assertArrayEquals(pixels(before), pixels(b.picture()), "the pixels");
        // the shapes are redrawn from their settings as they were
        Editor.edt(() -> {
            // Redraws both shape layers from their restored settings; equal pixels afterwards show
            // that the settings survived, not only the bitmaps.
            l.Layers[1].ChangeShapeParam();
            l.Layers[2].ChangeShapeParam();
        });
        assertArrayEquals(pixels(before), pixels(b.picture()), "the redrawn shapes");
        // the opened picture is the live one: selected, its buttons on, and undo keeps it
        assertEquals(0, l.SelectedLayer);
        assertTrue(b.panel.jButton_DeleteLayer.isEnabled());
        // One undo straight after opening still leaves four layers, so opening sets the history's
        // first state to the opened picture.
        Editor.press(b.panel.jButton_Undo);
        assertEquals(4, L(b).LayersCount);
    }

    static Rectangle box(Layer l) {
        // Reports the layer's position fields and its own Width and Height, which can differ from
        // its bitmap's size.
        return new Rectangle(l.LayersX, l.LayersY, l.Width, l.Height);
    }

    // Import an image as a new layer: centred; shrunk to the canvas when fitImageLayers is set.
    @Test
    void importedImageBecomesACentredLayer() throws Exception {
        // The canvas is the default 200x200, as the later size checks show.
        Editor e = with(() -> {});
        File small = Editor.file(Editor.image(120, 80, RED), "png");
        CountDownLatch done = start(e.panel.jButton_AddImageLayer);
        choose("All image formats", small);
        finish(done);
        Layers_Repository l = L(e);
        assertEquals(1, l.LayersCount);
        assertEquals("Image " + small.getAbsolutePath(), l.Layers[0].Title);
        BufferedImage p = e.picture();
        // The 120x80 image is centred on 200x200: x = (200 - 120) / 2 = 40 and y = (200 - 80) / 2
        // = 60, so red runs from (40, 60) to (159, 139) with transparent 0 just outside.
        assertEquals(RED, p.getRGB(40, 60));
        assertEquals(RED, p.getRGB(159, 139));
        assertEquals(0, p.getRGB(39, 60));
        assertEquals(0, p.getRGB(160, 139));

        // With fitting on, a 400x800 image scales by min(200/400, 200/800) = 0.25 to 100x200.
        e.applet.fitImageLayers(true);
        File big = Editor.file(Editor.image(400, 800, GREEN), "png");
        done = start(e.panel.jButton_AddImageLayer);
        choose("All image formats", big);
        finish(done);
        Layer fitted = L(e).Layers[1];
        assertEquals(100, fitted.Width);
        assertEquals(200, fitted.Height);
        // The middle column at x + 50 on the last row, y + 199, must still be green after scaling.
        assertEquals(GREEN, e.picture().getRGB(fitted.LayersX + 50, fitted.LayersY + 199));
        // an image of the canvas's shape is shrunk to the canvas
        done = start(e.panel.jButton_AddImageLayer);
        choose("All image formats", Editor.file(Editor.image(400, 400, GREEN), "png"));
        finish(done);
        // A 400x400 image scales by 0.5 to 200x200 and fills the canvas from (0, 0).
        assertEquals(new Rectangle(0, 0, 200, 200), box(L(e).Layers[2]));
        // a small image is not enlarged
        done = start(e.panel.jButton_AddImageLayer);
        choose("All image formats", small);
        finish(done);
        // At 120x80 the image already fits, so it keeps its size and its centred place.
        assertEquals(new Rectangle(40, 60, 120, 80), box(L(e).Layers[3]));
        // each import is one undo step
        Editor.press(e.panel.jButton_Undo);
        // Four imports and one undo leave three layers, so only the last import is removed.
        assertEquals(3, L(e).LayersCount);
        // a file that is no image is refused and adds nothing
        File junk = File.createTempFile("calremex", ".png");
        junk.deleteOnExit();
        Files.writeString(junk.toPath(), "no image");
        done = start(e.panel.jButton_AddImageLayer);
        choose("All image formats", junk);
        // The message is answered before finish waits on the latch, and its text names the full
        // path.
        assertEquals("Can't read file " + junk.getAbsolutePath(), Editor.answerOptionPane(0));
        finish(done);
        assertEquals(3, L(e).LayersCount);
    }

    // Layer up / down / delete by the buttons and the Delete key.
    @Test
    void layerUpDownAndDelete() throws Exception {
        Editor e = with(() -> {});
        Editor.edt(() -> {
            Layers_Repository l = e.panel.Layers;
            // A is at the bottom (index 0) and C at the top (index 2).
            l.AddLayer(Editor.image(50, 50, RED), 0, 0, "A");
            l.AddLayer(Editor.image(50, 50, GREEN), 0, 0, "B");
            l.AddLayer(Editor.image(50, 50, BLUE), 0, 0, "C");
            e.panel.history.Clear(l);
            // Index 1 selects B.
            l.SetSelectedLayer(1);
        });
        // B goes from index 1 to the top: Layers become A, C, B, titles read B, C, A, the
        // selection follows to 2, and green shows at (10, 10).
        Editor.press(e.panel.jButton_LayerUp);
        assertArrayEquals(new String[]{"B", "C", "A"}, titles(e));
        assertEquals(GREEN, e.picture().getRGB(10, 10));
        assertEquals(2, L(e).SelectedLayer);
        Editor.press(e.panel.jButton_LayerUp); // already on top
        // B moves from index 2 to 1 to 0, and the third press changes nothing; C ends on top, so
        // blue shows.
        Editor.press(e.panel.jButton_LayerDown);
        Editor.press(e.panel.jButton_LayerDown);
        Editor.press(e.panel.jButton_LayerDown); // already at the bottom
        assertArrayEquals(new String[]{"C", "A", "B"}, titles(e));
        assertEquals(0, L(e).SelectedLayer);
        assertEquals(BLUE, e.picture().getRGB(10, 10));

        // Deleting B leaves nothing selected (-1), which turns the delete button off.
        Editor.press(e.panel.jButton_DeleteLayer);
        assertArrayEquals(new String[]{"C", "A"}, titles(e));
        assertEquals(-1, L(e).SelectedLayer);
        assertFalse(e.panel.jButton_DeleteLayer.isEnabled());

        // Layers are now A and C, so index 1 is C, the layer that the Delete key removes.
        Editor.edt(() -> e.panel.Layers.SetSelectedLayer(1));
        key(e, KeyEvent.VK_DELETE);
        assertArrayEquals(new String[]{"A"}, titles(e));
        assertEquals(RED, e.picture().getRGB(10, 10));
        Editor.press(e.panel.jButton_Undo);
        assertArrayEquals(new String[]{"C", "A"}, titles(e));
        // with the base fixed by the page, the Delete key leaves layer 0 alone
        e.applet.fixBase = true;
        Editor.edt(() -> e.panel.Layers.SetSelectedLayer(0));
        key(e, KeyEvent.VK_DELETE);
        assertArrayEquals(new String[]{"C", "A"}, titles(e));
    }

    // Undo and redo; afterwards the layers window, the selection listener and the toolbar act on the picture shown.
    @Test
    void undoAndRedo() throws Exception {
        Editor e = with(() -> {});
        Editor.edt(() -> {
            Layers_Repository l = e.panel.Layers;
            l.AddLayer(Editor.image(50, 50, RED), 0, 0, "A");
            l.AddLayer(Editor.image(50, 50, GREEN), 0, 0, "B");
            e.panel.history.Clear(l);
            // B, the top layer, is selected.
            l.SetSelectedLayer(1);
        });
        Editor.press(e.panel.jButton_DeleteLayer);
        assertEquals(RED, e.picture().getRGB(10, 10));
        Editor.press(e.panel.jButton_Undo);
        assertEquals(GREEN, e.picture().getRGB(10, 10));
        assertArrayEquals(new String[]{"B", "A"}, titles(e));
        Editor.press(e.panel.jButton_Redo);
        assertArrayEquals(new String[]{"A"}, titles(e));
        Editor.press(e.panel.jButton_Redo); // nothing more to redo
        assertArrayEquals(new String[]{"A"}, titles(e));
        Editor.press(e.panel.jButton_Undo);
        Editor.press(e.panel.jButton_Undo); // nothing more to undo
        assertArrayEquals(new String[]{"B", "A"}, titles(e));

        // picking a row in the layers window selects on the picture shown, and its listener runs
        Editor.edt(() -> e.panel.layers_frame.jList_layers.setSelectedIndex(0));
        assertEquals(1, L(e).SelectedLayer);
        assertTrue(e.panel.jButton_DeleteLayer.isEnabled());
        // Moving B under A counts as a new edit after the undo.
        Editor.press(e.panel.jButton_LayerDown);
        assertArrayEquals(new String[]{"A", "B"}, titles(e));
        // a new edit drops what could be redone
        Editor.press(e.panel.jButton_Redo);
        // Redo has nothing left after the new edit, and one undo returns to the order before the
        // move.
        assertArrayEquals(new String[]{"A", "B"}, titles(e));
        Editor.press(e.panel.jButton_Undo);
        assertArrayEquals(new String[]{"B", "A"}, titles(e));
    }

    // Ten undo steps, no more.
    @Test
    void undoGoesBackTenSteps() throws Exception {
        Editor e = with(() -> {});
        Editor.edt(() -> {
            e.panel.Layers.AddLayer(Editor.image(10, 10, RED), 0, 0, "A");
            e.panel.history.Clear(e.panel.Layers);
            e.panel.Layers.SetSelectedLayer(0);
        });
        // Each press moves the selected layer one pixel right and is its own undo step, giving x =
        // 12.
        for (int i = 0; i < 12; i++) key(e, KeyEvent.VK_RIGHT);
        assertEquals(12, L(e).Layers[0].LayersX);
        // Only ten steps are kept: twelve undos stop at 12 - 10 = 2.
        for (int i = 0; i < 12; i++) Editor.press(e.panel.jButton_Undo);
        assertEquals(2, L(e).Layers[0].LayersX);
        // The pixel check shows that the drawn picture followed the undone position, not only the
        // field.
        assertEquals(RED, e.picture().getRGB(2, 0));
        // Redo replays all ten kept steps back to 12.
        for (int i = 0; i < 12; i++) Editor.press(e.panel.jButton_Redo);
        assertEquals(12, L(e).Layers[0].LayersX);
    }

    // Zoom: percentages and fit to window / width / height.
    @Test
    void zoomComboScalesThePictureOnScreen() throws Exception {
        Editor e = with(() -> {});
        // A 20x20 layer at (10, 10) on the 200x200 canvas.
        Editor.edt(() -> e.panel.Layers.AddLayer(Editor.image(20, 20, RED), 10, 10, "A"));
        Editor.edt(() -> e.panel.jComboBox_Zoom.setSelectedItem("200 %"));
        // The zoom is set on both the panel and the repository.
        assertEquals(2f, e.panel.ImageZoom);
        assertEquals(2f, L(e).ImageZoom);
        BufferedImage s = screen(e);
        assertEquals(400, s.getWidth());
        // At 2x the layer covers screen pixels 20 to 59 (10 * 2 to 30 * 2 - 1), and the white
        // background shows just outside.
        assertEquals(RED, s.getRGB(20, 20));
        assertEquals(RED, s.getRGB(59, 59));
        assertEquals(0xffffffff, s.getRGB(19, 19));
        assertEquals(0xffffffff, s.getRGB(60, 60));
        Editor.edt(() -> e.panel.jComboBox_Zoom.setSelectedItem("25 %"));
        // 200 * 0.25 = 50 pixels wide.
        assertEquals(50, Editor.call(() -> e.panel.ImagePanel.getWidth()));

        Rectangle view = Editor.call(() -> e.panel.jScrollPane_Image.getViewportBorderBounds());
        // Expected zooms leave 10 pixels of the viewport's border bounds out of each side's
        // length, over the 200-pixel canvas; for example, a 410-pixel viewport width gives (410 -
        // 10) / 200 = 2.0.
        float w = (view.width - 10) / 200f, h = (view.height - 10) / 200f;
        Editor.edt(() -> e.panel.jComboBox_Zoom.setSelectedItem("Fit to Window"));
        // Fit to Window takes the smaller factor, so the whole canvas fits in both directions.
        assertEquals(Math.min(w, h), e.panel.ImageZoom, 1e-6);
        // The panel height is the canvas height times the zoom, truncated to an int.
        assertEquals((int) (200.0 * Math.min(w, h)), Editor.call(() -> e.panel.ImagePanel.getHeight()));
        Editor.edt(() -> e.panel.jComboBox_Zoom.setSelectedItem("Fit to Width"));
        assertEquals(w, e.panel.ImageZoom, 1e-6);
        Editor.edt(() -> e.panel.jComboBox_Zoom.setSelectedItem("Fit to Height"));
        assertEquals(h, e.panel.ImageZoom, 1e-6);
        assertEquals(h, L(e).ImageZoom, 1e-6);
    }

    // Fit the canvas to the layers.
    @Test
    void fitCanvasToTheLayers() throws Exception {
        Editor e = with(() -> {});
        Editor.edt(() -> {
            Layers_Repository l = e.panel.Layers;
            // A spans x 30 to 50 and y 40 to 50; B spans x -10 to 0 and y 50 to 80.
            l.AddLayer(Editor.image(20, 10, RED), 30, 40, "A");
            l.AddLayer(Editor.image(10, 30, GREEN), -10, 50, "B");
            e.panel.history.Clear(l);
        });
        // Their union is x -10 to 50 and y 40 to 80, a 60x40 canvas, so every layer shifts by
        // (+10, -40): A goes to (40, 0) and B to (0, 10).
        Editor.press(e.panel.jButton_FitCanvas);
        Layers_Repository l = L(e);
        assertEquals("Image size: 60x40", e.panel.jLabel_ImageSize.getText());
        assertEquals(new Rectangle(40, 0, 20, 10), box(l.Layers[0]));
        assertEquals(new Rectangle(0, 10, 10, 30), box(l.Layers[1]));
        BufferedImage p = e.picture();
        // A's top-right pixel and B's bottom-left pixel, with the transparent gap between them.
        assertEquals(RED, p.getRGB(59, 0));
        assertEquals(GREEN, p.getRGB(0, 39));
        assertEquals(0, p.getRGB(20, 20));
        // One undo restores both the 200-pixel canvas and the old positions.
        Editor.press(e.panel.jButton_Undo);
        assertEquals(200, L(e).ImageWidth);
        assertEquals(new Rectangle(30, 40, 20, 10), box(L(e).Layers[0]));
    }

    // The page's layer methods, by title.
    @Test
    void pageMovesLayersByTitleAndType() throws Exception {
        Editor e = with(() -> {});
        Editor.edt(() -> {
            Layers_Repository l = e.panel.Layers;
            l.AddLayer(Editor.image(30, 30, RED), 0, 0, "A");
            l.AddLayer(Editor.image(30, 30, RED), 100, 0, "B");
            // Bottom to top: A, B, R, so titles read R, B, A.
            l.AddShapeLayer(4, 0, 100, 30, 30, 6, 1, Color.black, Color.blue, 1, 0, true, "R");
        });
        editor_applet page = e.applet;
        // R goes to the bottom: titles B, A, R.
        page.MoveToBack("R");
        assertArrayEquals(new String[]{"B", "A", "R"}, titles(e));
        page.MoveToFront("A");
        assertArrayEquals(new String[]{"A", "B", "R"}, titles(e));
        // Sending type 2 to the back puts R on top, so the image layers A and B are of type 2 and
        // the rectangle is not.
        page.MoveTypeToBack(2, true);
        assertEquals("R", titles(e)[0]);
        page.MoveTypeToFront(2, true);
        assertEquals("R", titles(e)[2], "every image layer above the rectangle");
        page.DisableLayer("B");
        // With false, the disabled B stays where it is and only A goes to the bottom, giving B, R,
        // A.
        page.MoveTypeToBack(2, false);
        assertArrayEquals(new String[]{"B", "R", "A"}, titles(e));
        page.EnableLayer("B");
        // Once B is enabled again, the same call also sends B under A: R, A, B.
        page.MoveTypeToBack(2, false);
        assertArrayEquals(new String[]{"R", "A", "B"}, titles(e));

        // no dialog waits for an answer
        assertTimeoutPreemptively(java.time.Duration.ofSeconds(10), () -> page.setIndexTransparency("A", 255, 0, 0));
        BufferedImage p = e.picture();
        assertEquals(0, p.getRGB(5, 5));
        assertEquals(RED, p.getRGB(105, 5));
    }

    // setBackGround: the canvas colour on screen; saved pictures keep their transparency.
    @Test
    void pageSetsTheBackground() throws Exception {
        Editor e = with(() -> {});
        Editor.edt(() -> e.panel.Layers.AddLayer(Editor.image(20, 20, RED), 0, 0, "A"));
        Editor.edt(() -> e.panel.history.Clear(e.panel.Layers));
        // The colour shows on screen outside the layer, but e.picture() stays transparent there.
        e.applet.setBackGround(0, 0, 255);
        BufferedImage s = screen(e);
        assertEquals(BLUE, s.getRGB(100, 100));
        assertEquals(RED, s.getRGB(5, 5));
        assertEquals(0, e.picture().getRGB(100, 100));
        // undoing an edit made after it leaves the page's background alone
        Editor.edt(() -> e.panel.Layers.SetSelectedLayer(0));
        // A one-pixel move, then its undo.
        key(e, KeyEvent.VK_RIGHT);
        Editor.press(e.panel.jButton_Undo);
        assertEquals(BLUE, screen(e).getRGB(100, 100));
    }
}
