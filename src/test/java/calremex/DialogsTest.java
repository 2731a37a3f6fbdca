/*
 * Tests that drive the editor's dialogs end to end through the Editor host. Each test opens a
 * prepared project, clicks a toolbar button with Editor.later, and waits for the dialog with
 * Editor.window. It then sets fields on the event thread and closes the dialog with close. Results
 * are checked on the flattened picture, the layer fields, and the undo and redo history. The tests
 * cover new image, the layers window, resize, rotate, brightness and contrast, blur and sharpen,
 * transparency, canvas size and JPEG quality.
 */
package calremex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.IntBinaryOperator;
import javax.imageio.ImageIO;
import javax.swing.ListModel;
import org.junit.jupiter.api.Test;

/** New image, JPEG quality, the layers window, resize, rotate, the filters and the canvas size. */
class DialogsTest {

    static BufferedImage paint(int w, int h, IntBinaryOperator rgb) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // Alpha is forced to 255 so every painted pixel is opaque, whatever colour the operator
        // returns.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, 0xff000000 | rgb.applyAsInt(x, y));
        return image;
    }

    /**
     * All three channels get the same value, so grey(100) is 100 in red, green and blue.
     */
    static int grey(int v) { return v << 16 | v << 8 | v; }

    static int red(BufferedImage image, int x, int y) { return image.getRGB(x, y) >> 16 & 255; }

    /**
     * The unsigned shift keeps alpha in 0 to 255, where a signed shift would make opaque pixels
     * negative.
     */
    static int alpha(BufferedImage image, int x, int y) { return image.getRGB(x, y) >>> 24; }

    /** A project of the given layers (bottom first, all at 0,0, titled L0, L1 …). */
    static Layers_Repository project(int w, int h, BufferedImage... layers) {
        Layers_Repository project = new Layers_Repository(w, h, 200);
        for (int i = 0; i < layers.length; i++) project.AddLayer(layers[i], 0, 0, "L" + i);
        return project;
    }

    /** A new editor with the project opened through the Open button's file chooser (ELIF). */
    static Editor open(Layers_Repository project) throws Exception {
        // The project is serialised to a temporary .elif file so that it loads through the same
        // Open path a user takes.
        File file = File.createTempFile("dialogs", ".elif");
        file.deleteOnExit();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(project);
        }
        Editor editor = new Editor();
        // The Layers object from before opening is kept, because a finished open replaces it
        // rather than changing it.
        Layers_Repository before = editor.panel.Layers;
        // Open is clicked with later because it shows a modal file chooser. A waiting call would
        // block until the chooser closed, and the next line could never answer it.
        Editor.later(editor.panel.jButton_Open::doClick);
        PageTest.choose("-", file);
        Editor.await(() -> editor.panel.Layers != before);
        return editor;
    }

    /** Presses the button and waits until the action that showed the dialog has finished. */
    static void close(javax.swing.AbstractButton button) throws Exception {
        Editor.press(button);
        // The empty task queues behind the rest of the action that showed the dialog. When it has
        // run, that action has applied or dropped its change.
        Editor.edt(() -> { });
    }

    @Test
    void newImageEmptiesThePictureAtTheEnteredSize() throws Exception {
        Editor editor = open(project(60, 40, paint(60, 40, (x, y) -> 0xff0000), paint(30, 20, (x, y) -> 0xff)));
        Main_Panel panel = editor.panel;

        Editor.later(panel.jButton_New::doClick);
        New_Dialog dialog = Editor.window(New_Dialog.class);
        // Cancel must leave the picture untouched even after the fields were changed, so 10 by 10
        // is entered and then discarded.
        Editor.edt(() -> { dialog.jTextField_Width.setIntValue(10); dialog.jTextField_Height.setIntValue(10); });
        close(dialog.jButton_Cancel);
        assertEquals(2, panel.Layers.GetLayersCount());
        assertEquals(60, panel.Layers.GetImageWidth());

        Editor.later(panel.jButton_New::doClick);
        // The same New_Dialog shows again, so the reference taken on the first open still reaches
        // its fields.
        Editor.window(New_Dialog.class);
        Editor.edt(() -> { dialog.jTextField_Width.setIntValue(120); dialog.jTextField_Height.setIntValue(80); });
        close(dialog.jButton_OK);
        BufferedImage picture = editor.picture();
        assertEquals(120, picture.getWidth());
        assertEquals(80, picture.getHeight());
        // A new image has no layers at all, only a canvas of the entered size. The layers window's
        // list empties with it.
        assertEquals(0, panel.Layers.GetLayersCount());
        assertEquals(0, panel.layers_frame.jList_layers.getModel().getSize());
        assertEquals("Image size: 120x80", panel.jLabel_ImageSize.getText());
        // the history starts again: undo does not bring the old picture back
        Editor.press(panel.jButton_Undo);
        assertEquals(0, panel.Layers.GetLayersCount());
        assertEquals(120, panel.Layers.GetImageWidth());
    }

    @Test
    void layersWindowListsTopFirstAndPickingARowSelectsThatLayer() throws Exception {
        BufferedImage small = paint(10, 10, (x, y) -> 0);
        Editor editor = open(project(20, 20, small, small, small));
        Main_Panel panel = editor.panel;
        lay_frame frame = panel.layers_frame;
        try {
            Editor.press(panel.jButton_Layers);
            assertTrue(Editor.call(frame::isShowing));
            ListModel<String> rows = frame.jList_layers.getModel();
            // Rows run top first, so row r is layer count - 1 - r. With three layers, row 0 is L2
            // and row 2 is L0.
            assertEquals(Arrays.asList("L2", "L1", "L0"), Arrays.asList(rows.getElementAt(0), rows.getElementAt(1), rows.getElementAt(2)));

            Editor.edt(() -> frame.jList_layers.setSelectedIndex(0));
            // Row 0 gives layer 3 - 1 - 0 = 2.
            assertEquals(2, panel.Layers.GetSelectedLayer());
            Editor.edt(() -> frame.jList_layers.setSelectedIndex(2));
            assertEquals(0, panel.Layers.GetSelectedLayer());

            // after undo the picture is a new object: the window still selects in it
            Editor.press(panel.jButton_Undo);
            Editor.edt(() -> frame.jList_layers.setSelectedIndex(1));
            assertEquals(1, panel.Layers.GetSelectedLayer());

            // a change with the window open: the rows follow the layers, and a pick the rows
            Editor.edt(() -> frame.jList_layers.setSelectedIndex(0));
            // L2, in row 0, is selected before it moves down one place. The order becomes L0, L2,
            // L1 bottom first, which lists as L1, L2, L0.
            Editor.press(panel.jButton_LayerDown);
            ListModel<String> moved = frame.jList_layers.getModel();
            assertEquals(Arrays.asList("L1", "L2", "L0"), Arrays.asList(moved.getElementAt(0), moved.getElementAt(1), moved.getElementAt(2)));
            Editor.edt(() -> frame.jList_layers.setSelectedIndex(1));
            // Row 1 now maps to layer index 1, which holds L2 after the move.
            assertEquals("L2", panel.Layers.Layers[panel.Layers.GetSelectedLayer()].Title);
        } finally {
            // The layers window is a separate frame, so it is disposed even when an assertion
            // fails.
            Editor.edt(frame::dispose);
        }
    }

    /** 2-pixel black and white columns, 100x50. */
    static BufferedImage columns() {
        // x / 2 % 2 pairs up the columns: x 0 and 1 are black, 2 and 3 are white, and so on.
        return paint(100, 50, (x, y) -> x / 2 % 2 == 0 ? 0 : 0xffffff);
    }

    @Test
    void resizeImageInPixelsFastThenLayerInPercentSmooth() throws Exception {
        Editor editor = open(project(100, 50, columns()));
        Main_Panel panel = editor.panel;
        ImgResize_Dialog dialog = panel.ImageResize_Dialog;

        Editor.later(panel.jButton_ImageSize::doClick);
        Editor.window(ImgResize_Dialog.class);
        Editor.edt(() -> {
            dialog.jTextField_Width.setIntValue(50);
            dialog.jTextField_Height.setIntValue(25);
            // Index 1 of the interpolation list is the fast mode in this test. Halving 2-pixel
            // columns then gives alternating 1-pixel columns with no grey.
            dialog.jComboBox_InterpolationType.setSelectedIndex(1);
        });
        close(dialog.jButton_OK);
        BufferedImage picture = editor.picture();
        assertEquals(50, picture.getWidth());
        assertEquals(25, picture.getHeight());
        assertEquals(50, panel.Layers.Layers[0].Width);
        // fast: the columns stay pure black and white, one pixel wide
        for (int x = 0; x < 50; x++) {
            assertTrue(red(picture, x, 10) == 0 || red(picture, x, 10) == 255, "pure at " + x);
            // Each column must differ from its neighbour. The last column, 49, is compared with 48
            // because column 50 is outside the picture.
            assertNotEquals(red(picture, x, 10), red(picture, x + 1 < 50 ? x + 1 : x - 1, 10));
        }

        Editor.later(panel.jButton_ImageSize::doClick);
        Editor.window(ImgResize_Dialog.class);
        Editor.edt(() -> {
            dialog.jRadioButton_SelectedLayer.setSelected(true);
            // Index 1 of the type list is used as percent here. 200 percent of the 50 by 25 layer
            // gives 100 by 50, while the image stays 50 wide.
            dialog.jComboBox_Type.setSelectedIndex(1);
        });
        Editor.edt(() -> {
            dialog.jTextField_Width.setIntValue(200);
            dialog.jTextField_Height.setIntValue(200);
            // Index 0 is the smooth mode, which mixes black and white into greys strictly between
            // 40 and 215.
            dialog.jComboBox_InterpolationType.setSelectedIndex(0);
        });
        close(dialog.jButton_OK);
        assertEquals(100, panel.Layers.Layers[0].Width);
        assertEquals(50, panel.Layers.Layers[0].Height);
        picture = editor.picture();
        assertEquals(50, picture.getWidth());
        // smooth: the columns blend into greys
        boolean blended = false;
        for (int x = 0; x < 50; x++) blended |= red(picture, x, 10) > 40 && red(picture, x, 10) < 215;
        assertTrue(blended);
    }

    @Test
    void rotateImageLeftAndRightThenTheLayerAlone() throws Exception {
        // Only a 3x3 red block sits in the top-left corner of a white picture. Its position after
        // each turn shows the direction of the rotation.
        Editor editor = open(project(100, 50, paint(100, 50, (x, y) -> x < 3 && y < 3 ? 0xff0000 : 0xffffff)));
        Main_Panel panel = editor.panel;
        Rotate_Dialog dialog = panel.ImageRotate_Dialog;

        Editor.later(panel.jButton_Rotate::doClick);
        Editor.window(Rotate_Dialog.class);
        Editor.edt(() -> { dialog.AngleSpinner.setValue(90); dialog.jRadioButton_Left.setSelected(true); });
        close(dialog.jButton_OK);
        BufferedImage picture = editor.picture();
        assertEquals(50, picture.getWidth());
        assertEquals(100, picture.getHeight());
        // counter-clockwise: the top-left corner goes to the bottom-left
        assertEquals(255, red(picture, 0, 99));
        // The blue channel separates the red block, whose blue is 0, from the white background,
        // whose blue is 255.
        assertTrue((picture.getRGB(0, 99) & 0xff) < 60);
        assertEquals(255, picture.getRGB(0, 0) & 0xff);

        Editor.later(panel.jButton_Rotate::doClick);
        Editor.window(Rotate_Dialog.class);
        Editor.edt(() -> dialog.jRadioButton_Right.setSelected(true));
        close(dialog.jButton_OK);
        picture = editor.picture();
        assertEquals(100, picture.getWidth());
        // Turning right after turning left restores 100 by 50 with the red block back at the top
        // left.
        assertTrue((picture.getRGB(0, 0) & 0xff) < 60);

        Editor.later(panel.jButton_Rotate::doClick);
        Editor.window(Rotate_Dialog.class);
        Editor.edt(() -> { dialog.jRadioButton_SelectedLayer.setSelected(true); dialog.jRadioButton_Right.setSelected(true); });
        close(dialog.jButton_OK);
        assertEquals(100, panel.Layers.GetImageWidth());
        assertEquals(50, panel.Layers.GetImageHeight());
        Layer layer = panel.Layers.Layers[0];
        // The layer turns about its centre inside an unchanged canvas. A 100 by 50 layer becomes
        // 50 by 100 at x (100 - 50) / 2 = 25 and y (50 - 100) / 2 = -25.
        assertEquals(Arrays.asList(25, -25, 50, 100), Arrays.asList(layer.LayersX, layer.LayersY, layer.Width, layer.Height));
        // Pixel (10, 10) lies left of the turned layer, which starts at x 25, so nothing covers
        // it.
        assertEquals(0, alpha(editor.picture(), 10, 10));
    }

    @Test
    void brightnessPreviewsKeepsOnOkAndCancelRestoresThePicture() throws Exception {
        Editor editor = open(project(20, 20, paint(20, 20, (x, y) -> grey(100))));
        Main_Panel panel = editor.panel;
        BrightnessContrast_Dialog dialog = panel.BrightContrast_Dialog;

        Editor.later(panel.jButton_BrightnessContrast::doClick);
        Editor.window(BrightnessContrast_Dialog.class);
        Editor.edt(() -> dialog.jSlider_Brightness.setValue(40));
        // The picture changes while the dialog is still open, before OK is pressed.
        assertEquals(202, red(editor.picture(), 5, 5)); // live preview
        close(dialog.jButton_OK);
        assertEquals(202, red(editor.picture(), 5, 5));
        Editor.press(panel.jButton_Undo);
        assertEquals(100, red(editor.picture(), 5, 5));
        Editor.press(panel.jButton_Redo);
        assertEquals(202, red(editor.picture(), 5, 5));

        Editor.later(panel.jButton_BrightnessContrast::doClick);
        Editor.window(BrightnessContrast_Dialog.class);
        // The brightness slider starts again at 0 on each open, so the kept change is not applied
        // twice.
        assertEquals(0, dialog.jSlider_Brightness.getValue());
        Editor.edt(() -> dialog.jSlider_Contrast.setValue(-100));
        // Contrast at -100 flattens the grey 202 to 128 in the preview. Cancel then has to bring
        // 202 back.
        assertEquals(128, red(editor.picture(), 5, 5));
        close(dialog.jButton_Cancel);
        assertEquals(202, red(editor.picture(), 5, 5));
    }

    @Test
    void blurSoftensAnEdgeAndSharpenStrengthensIt() throws Exception {
        // A vertical edge runs between x 19, at 60, and x 20, at 200, in a 40-pixel-wide grey
        // picture.
        Editor editor = open(project(40, 20, paint(40, 20, (x, y) -> grey(x < 20 ? 60 : 200))));
        Main_Panel panel = editor.panel;

        Editor.later(panel.jButton_Blur::doClick);
        Blur_Dialog blur = Editor.window(Blur_Dialog.class);
        Editor.edt(() -> blur.jSlider_Blur.setValue(3));
        close(blur.jButton_OK);
        BufferedImage picture = editor.picture();
        assertTrue(red(picture, 19, 10) > 70 && red(picture, 19, 10) < 190, "blurred: " + red(picture, 19, 10));
        assertTrue(red(picture, 20, 10) > 70 && red(picture, 20, 10) < 190);
        // Pixel 2 and its neighbours are all 60, so the blur leaves it unchanged. Alpha stays 255
        // at the edge as well.
        assertEquals(60, red(picture, 2, 10));
        assertEquals(255, alpha(picture, 19, 10));

        Editor.press(panel.jButton_Undo);
        assertEquals(60, red(editor.picture(), 19, 10));
        Editor.later(panel.jButton_Sharp::doClick);
        Sharp_Dialog sharp = Editor.window(Sharp_Dialog.class);
        // Amount 10 gives the 5 and -1 kernel. At x 19 it yields 5*60 - (3*60 + 200) = -80, and at
        // x 20 it yields 5*200 - (3*200 + 60) = 340, so the two sides move apart.
        Editor.edt(() -> sharp.jSlider_Sharp.setValue(10));
        close(sharp.jButton_OK);
        picture = editor.picture();
        assertTrue(red(picture, 19, 10) < 50, "sharpened dark side: " + red(picture, 19, 10));
        assertTrue(red(picture, 20, 10) > 210, "sharpened light side: " + red(picture, 20, 10));
        assertEquals(60, red(picture, 2, 10));
        // At x 37 all neighbours are 200, so 5*200 - 4*200 = 200 leaves it unchanged.
        assertEquals(200, red(picture, 37, 10));
    }

    @Test
    void transparencySetsTheLayersOpacityAndCancelKeepsTheOldOne() throws Exception {
        Editor editor = open(project(20, 20, paint(20, 20, (x, y) -> 0xff0000)));
        Main_Panel panel = editor.panel;
        SetTransparency_Dialog dialog = panel.setTransparency_Dialog;

        Editor.later(panel.jButton_setTransparency::doClick);
        Editor.window(SetTransparency_Dialog.class);
        Editor.edt(() -> dialog.jSlider_Transparency.setValue(100));
        // The last argument is a tolerance of 1, allowing for rounding when the opacity is applied
        // to alpha.
        assertEquals(100, alpha(editor.picture(), 5, 5), 1); // preview
        close(dialog.jButton_OK);
        assertEquals(100, alpha(editor.picture(), 5, 5), 1);
        Editor.press(panel.jButton_Undo);
        assertEquals(255, alpha(editor.picture(), 5, 5));
        Editor.press(panel.jButton_Redo);

        Editor.later(panel.jButton_setTransparency::doClick);
        Editor.window(SetTransparency_Dialog.class);
        // After the redo, the layer holds opacity 100 again, and the slider reopens there.
        assertEquals(100, dialog.jSlider_Transparency.getValue());
        Editor.edt(() -> dialog.jSlider_Transparency.setValue(30));
        close(dialog.jButton_Cancel);
        assertEquals(100, alpha(editor.picture(), 5, 5), 1);
    }

    @Test
    void canvasPropertiesResizeTheCanvasAndLayersKeepTheirPlace() throws Exception {
        Layers_Repository project = new Layers_Repository(100, 50, 200);
        // The layer is placed at 10, 5 rather than 0, 0 to show that resizing the canvas does not
        // move it.
        project.AddLayer(paint(20, 20, (x, y) -> 0xff0000), 10, 5, "A");
        Editor editor = open(project);
        Main_Panel panel = editor.panel;

        Editor.later(panel.jButton_ResizeCanvas::doClick);
        ResizeCanvas_Dialog dialog = Editor.window(ResizeCanvas_Dialog.class);
        Editor.edt(() -> { dialog.jTextField_Width.setIntValue(150); dialog.jTextField_Height.setIntValue(80); });
        close(dialog.jButton_OK);
        BufferedImage picture = editor.picture();
        assertEquals(150, picture.getWidth());
        assertEquals(80, picture.getHeight());
        assertEquals(10, panel.Layers.Layers[0].LayersX);
        assertEquals(5, panel.Layers.Layers[0].LayersY);
        assertEquals(0xffff0000, picture.getRGB(10, 5));
        // Pixel (9, 5) lies just left of the layer, and (120, 60) lies in the newly added canvas
        // area. Neither is covered.
        assertEquals(0, alpha(picture, 9, 5));
        assertEquals(0, alpha(picture, 120, 60));
        Editor.press(panel.jButton_Undo);
        assertEquals(100, panel.Layers.GetImageWidth());
    }

    /** Saves through the Save button's chooser (JPEG filter) and answers the quality dialog. */
    static void saveJpeg(Editor editor, File file, int quality, boolean ok) throws Exception {
        Editor.later(editor.panel.jButton_SaveImage::doClick);
        // The chooser is answered with the JPEG filter, and only then does the quality dialog
        // show.
        PageTest.choose("JPEG", file);
        JPG_Options_Dialog options = Editor.window(JPG_Options_Dialog.class);
        Editor.edt(() -> options.jSlider_Quality.setValue(quality));
        close(ok ? options.jButton_OK : options.jButton_Cancel);
    }

    @Test
    void jpegQualityFromTheOptionsDialogReachesTheFileAndCancelWritesNothing() throws Exception {
        // The seed makes the noise the same on every run. Noise leaves JPEG little to drop, so
        // quality has a large effect on file size.
        Random random = new Random(6);
        Editor editor = open(project(120, 120, paint(120, 120, (x, y) -> random.nextInt(0x1000000))));
        File dir = Files.createTempDirectory("dialogs").toFile();
        File low = new File(dir, "low.jpg"), high = new File(dir, "high.jpg"), cancelled = new File(dir, "cancelled.jpg");

        saveJpeg(editor, low, 10, true);
        saveJpeg(editor, high, 95, true);
        saveJpeg(editor, cancelled, 50, false);
        // Quality 95 must give more than twice the bytes of quality 10.
        assertTrue(high.length() > low.length() * 2, low.length() + " vs " + high.length());
        assertEquals(120, ImageIO.read(low).getWidth());
        // Cancel in the quality dialog must leave no file behind, not even an empty one.
        assertFalse(cancelled.exists());
        for (File f : new File[] {low, high}) f.delete();
        dir.delete();
    }
}
