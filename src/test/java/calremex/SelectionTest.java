/*
 * Drives the editor as a user would, through its panel fields and the shared Editor helpers, to
 * check crop, rectangle, lasso and colour selections with copy, cut, paste and undo. Each test
 * loads a generated picture through the page's Base64 path. It then reads back the clipboard image
 * and the composed picture. The gradient gives each pixel its own colour, so a colour found at a
 * spot names the source pixel it came from. The helpers turn gestures into raw press, drag,
 * release and click events on the selection components.
 */
package calremex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Base64;
import org.junit.jupiter.api.Test;

/** Crop, rectangle selection, lasso, magic wand; copy, cut and paste. */
class SelectionTest {

    /** The test picture: every pixel its own colour. */
    static int g(int x, int y) {
        // Red is 2x, green is 3y and blue is fixed, with full alpha. Inside the 100 x 80 picture
        // red stays at most 198 and green at most 237, so neither spills into the next channel.
        // For example g(20, 10) is 0xFF281E55, since 40 = 0x28 and 30 = 0x1E.
        return 0xFF000000 | (x * 2) << 16 | (y * 3) << 8 | 0x55;
    }

    static BufferedImage gradient() {
        // The size is chosen so that g never overflows a channel.
        BufferedImage image = new BufferedImage(100, 80, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 80; y++) for (int x = 0; x < 100; x++) image.setRGB(x, y, g(x, y));
        return image;
    }

    /** An editor showing the image, loaded as the page loads it (LoadBase64). */
    static Editor editor(BufferedImage image) throws Exception {
        Editor editor = new Editor();
        // The image is written to a PNG file and its bytes are Base64-encoded, which is the form
        // LoadBase64 receives from the page.
        String data = Base64.getEncoder().encodeToString(Files.readAllBytes(Editor.file(image, "png").toPath()));
        editor.applet.LoadBase64(data, "picture.png");
        // Loading ends when the applet has cleared its Base64 buffer and load flag and shows
        // exactly one layer of the source width. Checking the width keeps the wait from ending on
        // an editor that has not loaded the picture yet.
        Editor.await(() -> "".equals(editor.applet.Base64_Data) && !editor.applet.Base64_goLoad
                && editor.panel.Layers.GetLayersCount() == 1 && editor.panel.Layers.GetImageWidth() == image.getWidth());
        Thread.sleep(100); // the loader thread ends with refreshAll
        return editor;
    }

    /** Selects the layer under picture point (x, y) with a click, as the user does. */
    static void pick(Editor editor, int x, int y) throws Exception {
        Editor.click(editor.panel.ImagePanel, x, y);
        // Copy and cut act on the selected layer, so the tests stop here if the click selected
        // none.
        assertTrue(editor.panel.Layers.GetSelectedLayer() >= 0);
    }

    /** Drags a Rectangular_Area by (dx, dy) from (x, y): the release lands where the mouse is, relative to the moved area. */
    static void move(Component area, int x, int y, int dx, int dy) throws Exception {
        // In the tests a fresh area starts at the picture origin, so move(area, 30, 30, 20, 10)
        // presses inside it and drags it to (20, 10). Pressing near an edge or corner resizes the
        // area instead of moving it.
        Editor.mouse(area, MouseEvent.MOUSE_PRESSED, x, y, 1);
        Editor.mouse(area, MouseEvent.MOUSE_DRAGGED, x + dx, y + dy, 1);
        Editor.mouse(area, MouseEvent.MOUSE_RELEASED, x, y, 1);
    }

    /** Draws a lasso outline through the points (area coordinates). */
    static void lasso(Component area, int... xy) throws Exception {
        // xy holds x, y pairs and needs at least one pair. The press is sent at the first point,
        // each later point is sent as a drag, and the release repeats the last point.
        Editor.mouse(area, MouseEvent.MOUSE_PRESSED, xy[0], xy[1], 1);
        for (int i = 2; i < xy.length; i += 2) Editor.mouse(area, MouseEvent.MOUSE_DRAGGED, xy[i], xy[i + 1], 1);
        Editor.mouse(area, MouseEvent.MOUSE_RELEASED, xy[xy.length - 2], xy[xy.length - 1], 1);
    }

    static BufferedImage clipboard(Editor editor) throws Exception {
        // This fails first if the clipboard is empty, so the cast that follows never sees a
        // missing image. Both reads run through Editor.call.
        assertFalse(Editor.call(() -> editor.panel.ClipBrd.isEmpty));
        return Editor.call(() -> (BufferedImage) editor.panel.ClipBrd.ImageFromClipboard());
    }

    /** ImagePanel as the user sees it: the picture and the selection drawn over it. */
    static BufferedImage shown(Editor editor) throws Exception {
        // Paints the component into an offscreen image of the same size, so the tests can check
        // what painting shows, such as selection outlines.
        return Editor.call(() -> {
            Component c = editor.panel.ImagePanel;
            BufferedImage image = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            c.paint(g);
            g.dispose();
            return image;
        });
    }

    static int alpha(int argb) {
        // The unsigned shift gives 0..255 with no sign extension, and 0 means fully transparent.
        return argb >>> 24;
    }

    @Test
    void cropMovesAndSizesTheRectangleThenCutsCanvasAndLayers() throws Exception {
        Editor editor = editor(gradient());
        Main_Panel panel = editor.panel;
        // Turning the crop toggle on creates CropArea and enables the perform button.
        Editor.press(panel.jToggleButton_Crop);
        assertTrue(panel.jButton_PerformCrop.isEnabled());
        // A reference is kept because performing the crop clears CropArea and removes the area
        // from the panel.
        Rectangular_Area area = panel.CropArea;
        assertSame(panel.ImagePanel, area.getParent());
        move(area, 30, 30, 20, 10);         // to (20, 10)
        // Pressing at x = 58 of the 60-wide area grabs its right edge, so the -10 drag narrows it
        // to 50 and leaves the height at 60.
        move(area, 58, 30, -10, 0);         // right edge: 50 wide
        assertEquals(0xFF000000, shown(editor).getRGB(20, 10));  // the outline
        Editor.press(panel.jButton_PerformCrop);

        // The crop of (20, 10, 50, 60) becomes the whole canvas, and the single layer is moved to
        // the origin at the same size.
        assertEquals(50, panel.Layers.GetImageWidth());
        assertEquals(60, panel.Layers.GetImageHeight());
        Layer layer = panel.Layers.Layers[0];
        assertEquals(0, layer.LayersX);
        assertEquals(0, layer.LayersY);
        assertEquals(50, layer.Width);
        assertEquals(60, layer.Height);
        BufferedImage picture = editor.picture();
        assertEquals(g(20, 10), picture.getRGB(0, 0));
        // The bottom-right pixel 49, 59 comes from 20 + 49 and 10 + 59.
        assertEquals(g(69, 69), picture.getRGB(49, 59));
        assertFalse(panel.jButton_PerformCrop.isEnabled());
        assertFalse(panel.jToggleButton_Crop.isSelected());
        assertNull(panel.CropArea);
        assertNull(area.getParent());
    }

    @Test
    void rectangleSelectionCopiesCutsAndPastesAtTopLeft() throws Exception {
        Editor editor = editor(gradient());
        Main_Panel panel = editor.panel;
        // (50, 40) is the middle of the picture, so layer 0 is selected.
        pick(editor, 50, 40);
        Editor.press(panel.jToggleButton_Selection);
        move(panel.CopyArea, 30, 30, 20, 10);   // (20, 10, 60, 60)
        Editor.press(panel.jButton_Copy);
        BufferedImage copied = clipboard(editor);
        assertEquals(60, copied.getWidth());
        assertEquals(60, copied.getHeight());
        assertEquals(g(20, 10), copied.getRGB(0, 0));
        // 20 + 59 = 79 and 10 + 59 = 69 give the last pixel of the 60 x 60 selection.
        assertEquals(g(79, 69), copied.getRGB(59, 59));
        // A successful copy ends the selection.
        assertNull(panel.CopyArea);
        assertEquals(g(20, 10), editor.picture().getRGB(20, 10)); // copy leaves the layer alone

        Editor.press(panel.jButton_Paste);
        // Paste adds the clipboard image as a new layer on top at the origin.
        assertEquals(2, panel.Layers.GetLayersCount());
        Layer pasted = panel.Layers.Layers[1];
        assertEquals(0, pasted.LayersX);
        assertEquals(0, pasted.LayersY);
        BufferedImage picture = editor.picture();
        assertEquals(g(20, 10), picture.getRGB(0, 0));
        assertEquals(g(79, 69), picture.getRGB(59, 59));
        // x = 60 lies just right of the 60-wide pasted layer, so the base layer shows through
        // there.
        assertEquals(g(60, 0), picture.getRGB(60, 0));

        // The selection stays on the base layer after the paste, so the next cut acts on layer 0
        // and not on the pasted copy.
        assertEquals(0, panel.Layers.GetSelectedLayer());
        Editor.press(panel.jToggleButton_Selection);
        move(panel.CopyArea, 30, 30, 40, 20);   // (40, 20, 60, 60): reaches past the layer
        Editor.press(panel.jButton_Cut);
        BufferedImage cut = clipboard(editor);
        assertEquals(60, cut.getWidth());
        assertEquals(60, cut.getHeight());
        assertEquals(g(40, 20), cut.getRGB(0, 0));
        picture = editor.picture();
        // These points lie inside the cut area and outside the pasted layer, which covers 0..59.
        // With the base cut away, nothing is left to show.
        assertEquals(0, alpha(picture.getRGB(70, 50)));
        assertEquals(0, alpha(picture.getRGB(99, 79)));
        assertEquals(g(70, 10), picture.getRGB(70, 10));
        // x = 30 is left of the cut area and y = 70 is below the pasted layer, so the base pixel
        // shows here.
        assertEquals(g(30, 70), picture.getRGB(30, 70));
        // At (30, 10) the pasted layer shows its own pixel 30, 10, which came from 20 + 30, 10 +
        // 10.
        assertEquals(g(50, 20), picture.getRGB(30, 10));        // the pasted layer is untouched

        Editor.press(panel.jButton_Undo);   // undoes the cut alone: the pixels are back, the paste stays
        assertEquals(g(70, 50), editor.picture().getRGB(70, 50));
        assertEquals(2, panel.Layers.GetLayersCount());
    }

    @Test
    void lassoCopiesAndCutsTheInsideOfTheOutline() throws Exception {
        Editor editor = editor(gradient());
        Main_Panel panel = editor.panel;
        pick(editor, 50, 40);
        Editor.press(panel.jToggleButton_ManualSelection);
        // The lasso is the triangle (10, 10), (70, 10), (10, 70). A point is inside when it lies
        // within its box and x + y is at most 80.
        lasso(panel.ManualSelectionArea, 10, 10, 70, 10, 10, 70);
        assertNotEquals(g(40, 10), shown(editor).getRGB(40, 10)); // the outline
        Editor.press(panel.jButton_Copy);
        BufferedImage copied = clipboard(editor);
        // The clipboard starts at the lasso's bounding box (10, 10), so clipboard pixel 5, 5 is
        // picture pixel 15, 15.
        assertEquals(g(10, 10), copied.getRGB(0, 0));
        assertEquals(g(15, 15), copied.getRGB(5, 5));
        // Clipboard pixel 55, 55 is picture pixel 65, 65. Since 65 + 65 = 130 > 80, it lies past
        // the slanted side.
        assertEquals(0, alpha(copied.getRGB(55, 55)));          // outside the outline: transparent
        assertNull(panel.ManualSelectionArea);
        assertEquals(g(15, 15), editor.picture().getRGB(15, 15));

        // The copy removed the lasso, so the outline is drawn again before the cut.
        Editor.press(panel.jToggleButton_ManualSelection);
        lasso(panel.ManualSelectionArea, 10, 10, 70, 10, 10, 70);
        Editor.press(panel.jButton_Cut);
        assertEquals(g(15, 15), clipboard(editor).getRGB(5, 5));
        BufferedImage picture = editor.picture();
        assertEquals(0, alpha(picture.getRGB(15, 15)));
        // (50, 20) is cut because 70 <= 80. (65, 65) is past the slanted side, (80, 20) is right
        // of x = 70, and (5, 5) is outside the box, so all three keep their pixels.
        assertEquals(0, alpha(picture.getRGB(50, 20)));
        assertEquals(g(65, 65), picture.getRGB(65, 65));
        assertEquals(g(80, 20), picture.getRGB(80, 20));
        assertEquals(g(5, 5), picture.getRGB(5, 5));
    }

    /** White, with red, near red (each channel within 30), far red (one channel 31 off) and blue squares. */
    static BufferedImage squares() {
        // The near red square differs from the first red by 30 in red and in green and by 0x1E in
        // blue. The far red square differs only in green, by 0x3D - 0x1E = 31.
        BufferedImage image = Editor.image(100, 80, 0xFFFFFFFF);
        int[][] squares = {{10, 10, 0xFFC81E1E}, {50, 50, 0xFFE60000}, {50, 10, 0xFFC83D1E}, {10, 50, 0xFF0000FF}};
        for (int[] s : squares)
            for (int y = s[1]; y < s[1] + 20; y++) for (int x = s[0]; x < s[0] + 20; x++) image.setRGB(x, y, s[2]);
        return image;
    }

    @Test
    void magicWandCopiesAndCutsThePixelsOfTheClickedColour() throws Exception {
        Editor editor = editor(squares());
        Main_Panel panel = editor.panel;
        pick(editor, 50, 40);
        Editor.press(panel.jToggleButton_ColorSelection);
        // A single click at (15, 15) in the first red square starts the colour selection.
        Editor.click(panel.ColorSelectionArea, 15, 15);
        BufferedImage seen = shown(editor);
        assertNotEquals(0xFFC81E1E, seen.getRGB(15, 15));        // the selection is shown
        // The far red square is shown unchanged because it is not part of the selection.
        assertEquals(0xFFC83D1E, seen.getRGB(55, 15));
        Editor.press(panel.jButton_Copy);
        BufferedImage copied = clipboard(editor);
        // The near red square at (50, 50) is not connected to the clicked one but is still chosen,
        // so the selection covers matching colours anywhere on the layer. Its box runs from (10,
        // 10) to (69, 69), which makes it 60 x 60.
        assertEquals(60, copied.getWidth());
        assertEquals(60, copied.getHeight());
        assertEquals(0xFFC81E1E, copied.getRGB(0, 0));
        // Clipboard pixel 45, 45 is picture pixel 55, 55, inside the near red square.
        assertEquals(0xFFE60000, copied.getRGB(45, 45));
        assertEquals(0, alpha(copied.getRGB(45, 5)));           // far red
        assertEquals(0, alpha(copied.getRGB(25, 25)));          // white
        assertEquals(0, alpha(copied.getRGB(5, 45)));           // blue
        assertNull(panel.ColorSelectionArea);

        Editor.press(panel.jToggleButton_ColorSelection);
        Editor.click(panel.ColorSelectionArea, 15, 15);
        Editor.press(panel.jButton_Cut);
        BufferedImage picture = editor.picture();
        assertEquals(0, alpha(picture.getRGB(15, 15)));
        assertEquals(0, alpha(picture.getRGB(55, 55)));
        assertEquals(0xFFC83D1E, picture.getRGB(55, 15));
        assertEquals(0xFF0000FF, picture.getRGB(15, 55));
        assertEquals(0xFFFFFFFF, picture.getRGB(5, 5));
        assertEquals(0xFFFFFFFF, picture.getRGB(35, 35));
    }

    @Test
    void nothingSelectedCopiesCutsAndPastesNothing() throws Exception {
        Editor editor = editor(gradient());
        Main_Panel panel = editor.panel;
        pick(editor, 50, 40);
        // Pasting with an empty clipboard adds no layer.
        Editor.press(panel.jButton_Paste);                       // empty clipboard
        assertEquals(1, panel.Layers.GetLayersCount());

        Editor.press(panel.jToggleButton_Selection);
        // The area moves to (120, 100), entirely off the 100 x 80 layer. Copy and cut then find
        // nothing, and the area stays open, where a successful copy would have cleared it.
        move(panel.CopyArea, 30, 30, 120, 100);                  // off the layer
        Editor.press(panel.jButton_Copy);
        Editor.press(panel.jButton_Cut);
        assertNotNull(panel.CopyArea);

        Editor.press(panel.jToggleButton_ManualSelection);       // a click is no outline
        // A single click gives one point and no enclosed region.
        Editor.click(panel.ManualSelectionArea, 20, 20);
        Editor.press(panel.jButton_Copy);
        Editor.press(panel.jButton_Cut);
        assertNotNull(panel.ManualSelectionArea);

        // Without a click no colour has been chosen, so nothing is selected.
        Editor.press(panel.jToggleButton_ColorSelection);        // no click on the layer
        Editor.press(panel.jButton_Copy);
        Editor.press(panel.jButton_Cut);
        assertNotNull(panel.ColorSelectionArea);

        assertTrue(panel.ClipBrd.isEmpty);
        Editor.press(panel.jButton_Paste);
        assertEquals(1, panel.Layers.GetLayersCount());
        BufferedImage picture = editor.picture();
        // Sample points across the picture show that none of the failed cuts changed a pixel.
        for (int[] p : new int[][]{{0, 0}, {20, 20}, {50, 40}, {99, 79}}) assertEquals(g(p[0], p[1]), picture.getRGB(p[0], p[1]));
    }

    @Test
    void selectionsAndCropUndoTheZoom() throws Exception {
        Editor editor = editor(gradient());
        Main_Panel panel = editor.panel;
        Editor.edt(() -> panel.jComboBox_Zoom.setSelectedItem("200 %"));
        // At 200 % the screen point (100, 80) is picture pixel (50, 40).
        pick(editor, 100, 80);

        Editor.press(panel.jToggleButton_Selection);
        // The default 60-pixel selection is 120 screen pixels wide at this zoom.
        assertEquals(120, panel.CopyArea.getWidth());
        move(panel.CopyArea, 60, 60, 40, 20);                    // (20, 10, 60, 60) in the picture
        Editor.press(panel.jButton_Copy);
        BufferedImage copied = clipboard(editor);
        assertEquals(60, copied.getWidth());
        assertEquals(g(20, 10), copied.getRGB(0, 0));

        Editor.press(panel.jToggleButton_ManualSelection);
        // Halved, the points give the same triangle as the lasso test, and the results match that
        // test.
        lasso(panel.ManualSelectionArea, 20, 20, 140, 20, 20, 140);
        Editor.press(panel.jButton_Copy);
        copied = clipboard(editor);
        assertEquals(g(10, 10), copied.getRGB(0, 0));
        assertEquals(0, alpha(copied.getRGB(55, 55)));

        // the clicked pixel is (50, 40); red steps by 2 and green by 3 a pixel, the tolerance is 30
        Editor.press(panel.jToggleButton_ColorSelection);
        Editor.click(panel.ColorSelectionArea, 100, 80);
        Editor.press(panel.jButton_Copy);
        copied = clipboard(editor);
        // Red at (50, 40) is 100, so |2x - 100| <= 30 holds for x from 35 to 65, which is 31
        // columns. Green is 120, so |3y - 120| <= 30 holds for y from 30 to 50, which is 21 rows.
        // The box therefore starts at (35, 30).
        assertEquals(31, copied.getWidth());
        assertEquals(21, copied.getHeight());
        assertEquals(g(35, 30), copied.getRGB(0, 0));

        Editor.press(panel.jToggleButton_Crop);
        // The same screen drag as the selection above crops the picture to (20, 10, 60, 60).
        move(panel.CropArea, 60, 60, 40, 20);
        Editor.press(panel.jButton_PerformCrop);
        assertEquals(60, panel.Layers.GetImageWidth());
        assertEquals(60, panel.Layers.GetImageHeight());
        assertEquals(g(20, 10), editor.picture().getRGB(0, 0));
    }

    @Test
    void cropSizedByItsCornerDropsTheLayersOutsideIt() throws Exception {
        Editor editor = editor(gradient());
        Main_Panel panel = editor.panel;
        pick(editor, 50, 40);
        // Turning the selection on without moving it leaves the default (0, 0, 60, 60), and that
        // is what is copied.
        Editor.press(panel.jToggleButton_Selection);
        Editor.press(panel.jButton_Copy);
        Editor.press(panel.jButton_Paste);                       // a 60 x 60 layer at (0, 0)
        assertEquals(2, panel.Layers.GetLayersCount());

        Editor.press(panel.jToggleButton_Crop);
        Rectangular_Area area = panel.CropArea;
        move(area, 1, 1, 30, 30);                                // top-left corner: (30, 30, 30, 30)
        assertEquals(new Rectangle(30, 30, 30, 30), area.getRect());
        // (15, 15) is inside the 30 x 30 area and away from its edges, so the drag moves the whole
        // area by (35, 15).
        move(area, 15, 15, 35, 15);                              // (65, 45, 30, 30)
        Editor.press(panel.jButton_PerformCrop);
        // The pasted layer covers x 0..59 and the crop covers x 65..94. They do not overlap, so
        // the pasted layer is removed.
        assertEquals(1, panel.Layers.GetLayersCount());
        assertEquals(30, panel.Layers.GetImageWidth());
        assertEquals(30, panel.Layers.GetImageHeight());
        BufferedImage picture = editor.picture();
        assertEquals(g(65, 45), picture.getRGB(0, 0));
        // 65 + 29 = 94 and 45 + 29 = 74.
        assertEquals(g(94, 74), picture.getRGB(29, 29));
    }

    @Test
    void selectionsOnAMovedLayerUseItsPosition() throws Exception {
        Editor editor = editor(squares());
        Main_Panel panel = editor.panel;
        // Dragging on the picture with no tool on moves the layer by (10, 10).
        Editor.drag(panel.ImagePanel, 50, 40, 60, 50);           // the layer moves to (10, 10)
        Layer layer = panel.Layers.Layers[0];
        assertEquals(10, layer.LayersX);
        assertEquals(10, layer.LayersY);

        Editor.press(panel.jToggleButton_Selection);
        move(panel.CopyArea, 1, 1, 20, 20);                      // corner: (20, 20, 40, 40) in the picture
        Editor.press(panel.jButton_Copy);
        BufferedImage copied = clipboard(editor);
        // Picture (20, 20) is layer pixel (10, 10), the corner of the first red square. Clipboard
        // pixel 20, 20 is picture pixel (40, 40), which is layer pixel (30, 30), just past that
        // square.
        assertEquals(0xFFC81E1E, copied.getRGB(0, 0));           // layer pixel (10, 10)
        assertEquals(0xFFFFFFFF, copied.getRGB(20, 20));

        Editor.press(panel.jToggleButton_ManualSelection);
        // The lasso area covers the layer at its moved position and size, so lasso points are
        // layer coordinates.
        assertEquals(new Rectangle(10, 10, 100, 80), panel.ManualSelectionArea.getBounds());
        // The outline is the square from (30, 30) to (38, 38) in layer coordinates, which is (40,
        // 40) to (48, 48) in the picture.
        lasso(panel.ManualSelectionArea, 30, 30, 38, 30, 38, 38, 30, 38);
        Editor.press(panel.jButton_Cut);
        BufferedImage picture = editor.picture();
        assertEquals(0, alpha(picture.getRGB(45, 45)));          // layer pixel (35, 35)
        assertEquals(0xFFC81E1E, picture.getRGB(35, 35));       // layer pixel (25, 25) kept

        Editor.press(panel.jToggleButton_ColorSelection);
        // The area is in layer coordinates, so (15, 55) is the blue square, which covers layer
        // 10..29 by 50..69.
        Editor.click(panel.ColorSelectionArea, 15, 55);          // the blue square
        Editor.press(panel.jButton_Cut);
        picture = editor.picture();
        assertEquals(0, alpha(picture.getRGB(25, 65)));
        // Layer pixel (55, 55) is near red and is not near blue, so the blue click leaves it.
        assertEquals(0xFFE60000, picture.getRGB(65, 65));
    }
}
