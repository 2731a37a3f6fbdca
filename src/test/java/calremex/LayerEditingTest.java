/*
 * Drives the editing tools of a live Editor with synthetic mouse and key events and checks the
 * result on the flattened picture, on layer fields or on a paint of the visible pane. Image layers
 * are put straight into the layer list with a cleared history, and shapes are drawn through the
 * toolbar tools. Selecting a layer, like a user would, needs a mouse move before the click,
 * because the handle hit test runs on moves. The covered tools are brush and eraser, the shape
 * tools, mirror and greyscale, shadows, and moving and resizing with handles and arrow keys,
 * including undo of each.
 */
package calremex;

import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

/** Brush and eraser, shapes, mirror and greyscale, shadow, and moving and resizing layers. */
class LayerEditingTest {

    // ---- helpers ----

    /** Puts an image layer on the picture as a loaded picture would be, with a fresh history. */
    private static void add(Editor e, BufferedImage img, int x, int y) throws Exception {
        // The layer gets the title "L" followed by the current count. Resizing the image panel
        // keeps it in step with the picture, and clearing the history afterwards means undo cannot
        // remove the added layer.
        Editor.edt(() -> {
            e.panel.Layers.AddLayer(img, x, y, "L" + e.panel.Layers.LayersCount);
            e.panel.ChangeSizeImagePanel();
            e.panel.history.Clear(e.panel.Layers);
        });
    }

    private static Layer layer(Editor e, int i) throws Exception {
        return Editor.call(() -> e.panel.Layers.Layers[i]);
    }

    /**
     * Reads one ARGB pixel of the flattened picture, not of a single layer.
     */
    private static int at(Editor e, int x, int y) throws Exception {
        return e.picture().getRGB(x, y);
    }

    private static void move(JPanel c, int x, int y) throws Exception {
        Editor.mouse(c, MOUSE_MOVED, x, y, 0);
    }

    /**
     * Presses and releases: the shape tools take the press and release points. (Their drag preview
     * draws on the screen graphics of a shown panel, which the editor behind the licence lacks.)
     */
    private static void stroke(JPanel c, int x1, int y1, int x2, int y2) throws Exception {
        // No drag events are sent between press and release, so the shape is taken from the two
        // end points alone.
        Editor.mouse(c, MOUSE_PRESSED, x1, y1, 1);
        Editor.mouse(c, MOUSE_RELEASED, x2, y2, 1);
    }

    /** Moves onto a point (the handle hit test runs on mouse moves), then drags from it. */
    private static void dragFrom(JPanel c, int x1, int y1, int x2, int y2) throws Exception {
        // Without the move first, the press would not know which handle is under the pointer and
        // would move the layer instead of resizing it.
        move(c, x1, y1);
        Editor.drag(c, x1, y1, x2, y2);
    }

    /** Points at a layer and clicks it, as a user does. */
    private static void select(JPanel c, int x, int y) throws Exception {
        move(c, x, y);
        Editor.click(c, x, y);
    }

    /** Presses a colour button, picks the colour in the chooser that it opens and presses OK. */
    private static void chooseColor(AbstractButton button, Color c) throws Exception {
        // The colour dialog is modal, so it is opened with later. Its window is then polled up to
        // 200 times at 50 ms intervals, about ten seconds, for a showing JDialog that holds a
        // JColorChooser.
        Editor.later(button::doClick);
        JDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && Editor.find(w, JColorChooser.class) != null) dialog = (JDialog) w;
            Thread.sleep(dialog == null ? 50 : 0);
        }
        assertNotNull(dialog, "no colour chooser");
        JDialog d = dialog;
        Editor.edt(() -> {
            Editor.find(d, JColorChooser.class).setColor(c);
            // The root pane's default button confirms the chooser, and the wait after it makes
            // sure the colour has been taken before the test goes on.
            d.getRootPane().getDefaultButton().doClick();
        });
        Editor.await(() -> !d.isShowing());
    }

    private static void key(Editor e, int code, boolean pressed) throws Exception {
        Editor.edt(() -> {
            // The event is built with the toolbar panel as its source and handed straight to that
            // panel's key listeners on the event thread, so keyboard focus plays no part.
            // Modifiers stay 0 even for Shift, whose state comes only from the separate press and
            // release calls.
            KeyEvent k = new KeyEvent(e.panel.jPanel_ToolBar, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : e.panel.jPanel_ToolBar.getKeyListeners())
                if (pressed) l.keyPressed(k); else l.keyReleased(k);
        });
    }

    /** The colour that ImagePane shows at a picture point, with what it draws over the picture. */
    private static int onScreen(Editor e, int x, int y) throws Exception {
        return Editor.call(() -> {
            // The viewport is laid out first so that ImagePanel's position inside ImagePane is
            // current before the pane is painted.
            e.panel.jScrollPane_Image.getViewport().doLayout();
            JPanel pane = e.panel.ImagePane, p = e.panel.ImagePanel;
            BufferedImage img = new BufferedImage(pane.getWidth(), pane.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            pane.paint(g);
            g.dispose();
            // A picture point is scaled by the zoom and shifted by the panel's offset: at 200 %,
            // point 127,139 is read at panel x + 254, y + 278.
            return img.getRGB(p.getX() + (int) (x * e.panel.ImageZoom), p.getY() + (int) (y * e.panel.ImageZoom));
        });
    }

    private static void assertBox(Layer l, int x, int y, int w, int h) {
        // The box is compared as one string so that a failure shows all four values at once.
        assertEquals(x + "," + y + " " + w + "x" + h, l.LayersX + "," + l.LayersY + " " + l.Width + "x" + l.Height);
    }

    private static final int RED = 0xffff0000, BLUE = 0xff0000ff, WHITE = 0xffffffff, BLACK = 0xff000000;

    // ---- brush and eraser ----

    @Test
    void paintbrushPaintsRoundAndSquareSpotsOfTheChosenSizeAndColourOneUndoStepAStroke() throws Exception {
        // A round 9-wide spot centred on 80,80 reaches 3 pixels out along the axes but not 80,75
        // or the corner 76,76. A square 5-wide spot at 120,120 covers 118 to 122. The slider and
        // the size field follow each other in both directions.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        add(e, Editor.image(100, 100, WHITE), 50, 50);
        Editor.press(e.panel.jToggleButton_Paintbrush);
        assertTrue(e.panel.jToolBar_BrushParam.isVisible());
        chooseColor(e.panel.jButton_setBrushColor, Color.red);
        Editor.edt(() -> e.panel.jSlider_BrushSize.setValue(9));
        assertEquals(9, e.panel.jTextField_BrushSize.getIntValue());
        Editor.click(p, 80, 80);                          // round, 9 across
        assertEquals(RED, at(e, 80, 80));
        assertEquals(RED, at(e, 80, 77));
        assertEquals(RED, at(e, 83, 80));
        assertEquals(WHITE, at(e, 76, 76));               // round: the corners stay
        assertEquals(WHITE, at(e, 80, 75));
        Editor.edt(() -> {
            e.panel.jComboBox_BrushMode.setSelectedIndex(1);
            e.panel.jTextField_BrushSize.setText("5");
        });
        assertEquals(5, e.panel.jSlider_BrushSize.getValue());
        Editor.click(p, 120, 120);                        // square, 5 across
        assertEquals(RED, at(e, 118, 118));
        assertEquals(RED, at(e, 122, 122));
        assertEquals(WHITE, at(e, 117, 120));
        assertEquals(WHITE, at(e, 123, 120));
        Editor.drag(p, 60, 130, 100, 130);                // a stroke paints where the mouse goes
        assertEquals(RED, at(e, 60, 130));
        assertEquals(RED, at(e, 80, 130));
        assertEquals(RED, at(e, 100, 130));
        // Undo removes the whole dragged stroke but keeps the earlier square spot, so each stroke
        // is a single history step.
        Editor.press(e.panel.jButton_Undo);               // the whole stroke is one step
        assertEquals(WHITE, at(e, 80, 130));
        assertEquals(WHITE, at(e, 60, 130));
        assertEquals(RED, at(e, 120, 120));
    }

    @Test
    void eraserClearsPixelsOfTheSelectedLayerAndItsShadow() throws Exception {
        // The click at 70,70 hits the red layer, which lies on top, so it becomes the selected
        // layer 1. A square 6-wide eraser at 45,45 clears picture 42..47, which is local 5,5
        // onwards in the red layer. Its shadow, drawn 5 up and left, loses the matching pixels at
        // 37..42, so blue shows at 38,38 while 36,36 is still shadow.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        add(e, Editor.image(100, 100, BLUE), 20, 20);
        add(e, Editor.image(60, 60, RED), 40, 40);
        select(p, 70, 70);
        Editor.press(e.panel.ShadowCheckBox);             // shadow 5 up and left
        Editor.press(e.panel.jToggleButton_Eraser);
        assertFalse(e.panel.jToggleButton_Paintbrush.isSelected());
        Editor.edt(() -> e.panel.jTextField_BrushSize.setIntValue(6));
        Editor.edt(() -> e.panel.jComboBox_BrushMode.setSelectedIndex(1));
        Editor.click(p, 45, 45);                          // clears 42..47 of the red layer
        assertEquals(0, layer(e, 1).LayersData.getRGB(5, 5) >>> 24);
        assertEquals(BLACK, at(e, 45, 45));               // its shadow shows through
        assertEquals(BLUE, at(e, 38, 38));                // the shadow lost the same pixels
        assertEquals(BLACK, at(e, 36, 36));
        assertEquals(RED, at(e, 49, 49));
        // At 42,42 the red layer is untouched and its shadow comes from the erased red pixel
        // 47,47, so the blue layer shows through.
        assertEquals(BLUE, at(e, 42, 42));                // the layer below is untouched
        // Moving the blue layer off the canvas proves that erased pixels are truly transparent and
        // not painted in some colour.
        Editor.edt(() -> e.panel.Layers.Layers[0].LayersX = 300);
        assertEquals(0, at(e, 42, 42) >>> 24);            // transparent in the saved picture
    }

    // ---- shapes ----

    @Test
    void shapeToolsDrawLineRectangleAndEllipseWithTheToolbarSettings() throws Exception {
        // Dragging from 80,70 to 20,30 gives a box starting at 20,30 that counts both corners: 80
        // - 20 + 1 = 61 wide and 70 - 30 + 1 = 41 high. With a 3-wide red outline and a blue fill,
        // 21,50 and 50,69 are on the border, 50,50 is filled and 19,50 lies outside. The shape
        // layers report type 4 for a rectangle, 5 for an ellipse and 3 for a line.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        Editor.press(e.panel.jToggleButton_Rectangle);
        assertTrue(e.panel.jToolBar_ShapeParam.isVisible());
        chooseColor(e.panel.jButton_setLineColor, Color.red);
        Editor.press(e.panel.jCheckBox_FillShape);
        chooseColor(e.panel.jButton_setFillColor, Color.blue);
        Editor.edt(() -> e.panel.jTextField_LineWidth.setIntValue(3));
        stroke(p, 80, 70, 20, 30);                        // dragged up and left
        Layer r = layer(e, 0);
        assertEquals(4, r.getType());
        assertBox(r, 20, 30, 61, 41);
        assertEquals(RED, at(e, 21, 50));
        assertEquals(RED, at(e, 50, 69));
        assertEquals(BLUE, at(e, 50, 50));
        assertEquals(0, at(e, 19, 50) >>> 24);
        // When press and release fall on the same point, no shape layer is added.
        stroke(p, 150, 150, 150, 150);                    // a click draws nothing
        assertEquals(1, e.panel.Layers.LayersCount);

        Editor.press(e.panel.jToggleButton_Ellipse);
        assertFalse(e.panel.jToggleButton_Rectangle.isSelected());
        // The ellipse centre 130,40 is filled, 101,40 is on its outline, and the box corner 102,22
        // lies outside the curve, so it stays transparent.
        stroke(p, 100, 20, 160, 60);
        assertEquals(5, layer(e, 1).getType());
        assertEquals(BLUE, at(e, 130, 40));
        assertEquals(RED, at(e, 101, 40));
        assertEquals(0, at(e, 102, 22) >>> 24);

        Editor.press(e.panel.jToggleButton_Line);
        Editor.edt(() -> e.panel.jTextField_LineWidth.setIntValue(1));
        stroke(p, 100, 150, 150, 100);                    // bottom-left to top-right
        Layer line = layer(e, 2);
        assertEquals(3, line.getType());
        assertBox(line, 100, 100, 51, 51);
        // Line edges are anti-aliased, so the checks ask for mostly opaque pixels with the red
        // colour, not for an exact value. Which diagonal corner is set shows the direction the
        // line was drawn in.
        assertTrue(at(e, 125, 125) >>> 24 > 0x80);
        assertEquals(0xff0000, at(e, 125, 125) & 0xffffff);
        assertTrue(at(e, 101, 149) >>> 24 > 0x80);
        assertEquals(0, at(e, 101, 101) >>> 24);
        stroke(p, 20, 100, 60, 140);                      // top-left to bottom-right
        assertTrue(at(e, 21, 101) >>> 24 > 0x80);
        assertEquals(0, at(e, 21, 139) >>> 24);
    }

    @Test
    void selectedShapeTakesChangesFromTheShapeToolbarAndRasterizes() throws Exception {
        // Pressing the active tool again turns it off. The width of 1 set after that is replaced
        // by the selected rectangle's own width of 4, so each toolbar change afterwards rewrites
        // the selected shape: colour, width, fill, corner radius, dash type and anti-aliasing.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        Editor.press(e.panel.jToggleButton_Rectangle);
        Editor.edt(() -> e.panel.jTextField_LineWidth.setIntValue(4));
        stroke(p, 20, 20, 99, 79);
        Editor.press(e.panel.jToggleButton_Rectangle);    // tool off, select the shape
        Editor.edt(() -> e.panel.jTextField_LineWidth.setIntValue(1));
        select(p, 50, 50);
        assertEquals(0, e.panel.Layers.SelectedLayer);
        assertTrue(e.panel.jToolBar_ShapeParam.isVisible());
        assertEquals(4, e.panel.jTextField_LineWidth.getIntValue());   // the toolbar shows the shape's settings
        assertTrue(e.panel.jButton_Rasterize.isEnabled());
        assertEquals(BLACK, at(e, 23, 50));
        chooseColor(e.panel.jButton_setLineColor, Color.red);
        Editor.edt(() -> e.panel.jTextField_LineWidth.setIntValue(2));
        assertEquals(RED, at(e, 21, 50));
        assertEquals(0, at(e, 23, 50) >>> 24);
        Editor.press(e.panel.jCheckBox_FillShape);
        assertEquals(BLACK, at(e, 60, 50));
        Editor.edt(() -> e.panel.jTextField_CornerRadius.setIntValue(30));
        assertEquals(0, at(e, 21, 21) >>> 24);
        Editor.edt(() -> e.panel.jComboBox_DashType.setSelectedItem(2));
        Layer r = layer(e, 0);
        assertEquals(2, r.DashType);
        int gaps = 0;
        // With dash type 2 the left edge at x 20 must have transparent gaps between y 40 and 59.
        for (int y = 40; y < 60; y++) if ((at(e, 20, y) >>> 24) == 0) gaps++;
        assertTrue(gaps > 2, "dotted line has gaps: " + gaps);
        Editor.press(e.panel.jCheckBox_Shape_AntiAliasing);
        assertFalse(r.AntiAliasing);
        BufferedImage before = e.picture();
        // Rasterizing makes the layer type 2 and disables the button. Sampled every 3 pixels, the
        // picture must look exactly as it did before.
        Editor.press(e.panel.jButton_Rasterize);
        assertEquals(2, layer(e, 0).getType());
        assertFalse(e.panel.jButton_Rasterize.isEnabled());
        BufferedImage after = e.picture();
        for (int y = 0; y < 200; y += 3) for (int x = 0; x < 200; x += 3) assertEquals(before.getRGB(x, y), after.getRGB(x, y));
    }

    // ---- mirror and greyscale ----

    @Test
    void mirrorAndGreyscaleChangeTheSelectedLayer() throws Exception {
        // The 40x20 image is red on the left half, blue in the top right quarter and
        // half-transparent green in the bottom right quarter. Mirroring left to right brings blue
        // to 50,50. Mirroring top to bottom then brings the green there and sends blue to 50,69.
        Editor e = new Editor();
        BufferedImage img = Editor.image(40, 20, RED);
        for (int y = 0; y < 20; y++) for (int x = 20; x < 40; x++) img.setRGB(x, y, y < 10 ? BLUE : 0x8000ff00);
        add(e, img, 50, 50);
        select(e.panel.ImagePanel, 55, 55);
        Editor.press(e.panel.jButton_MirrorLeftRight);
        assertEquals(BLUE, at(e, 50, 50));
        assertEquals(RED, at(e, 89, 50));
        Editor.press(e.panel.jButton_MirrorTopBottom);
        assertEquals(0x8000ff00, at(e, 50, 50));
        assertEquals(BLUE, at(e, 50, 69));
        assertEquals(RED, at(e, 89, 69));
        Editor.press(e.panel.jButton_GrayScale);
        // Greyscale turns opaque red into 0x4c grey and keeps the alpha of the half-transparent
        // green, whose grey comes out near 150. Undo brings the red back.
        assertEquals(0xff4c4c4c, at(e, 89, 69));
        int g = at(e, 50, 50);                            // alpha kept, grey of 0x00ff00
        assertEquals(0x80, g >>> 24);
        assertEquals(g & 0xff, (g >> 8) & 0xff);
        assertEquals(g & 0xff, (g >> 16) & 0xff);
        assertEquals(150, g & 0xff, 2);
        Editor.press(e.panel.jButton_Undo);
        assertEquals(RED, at(e, 89, 69));
    }

    @Test
    void aGreyedShapeStaysGreyWhenItsToolbarChangesNext() throws Exception {
        // After the greyscale, changing the width redraws the rectangle. Equal red and blue
        // channels at its edge show that the redraw keeps the grey rather than going back to red.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        Editor.press(e.panel.jToggleButton_Rectangle);
        chooseColor(e.panel.jButton_setLineColor, Color.red);
        Editor.edt(() -> e.panel.jTextField_LineWidth.setIntValue(2));
        stroke(p, 20, 20, 79, 59);
        Editor.press(e.panel.jToggleButton_Rectangle);
        select(p, 40, 40);
        Editor.press(e.panel.jButton_GrayScale);
        assertEquals(0xff4c4c4c, at(e, 21, 40));
        Editor.edt(() -> e.panel.jTextField_LineWidth.setIntValue(4));
        int c = at(e, 21, 40);
        assertEquals(c & 0xff, (c >> 16) & 0xff, "still grey: " + Integer.toHexString(c));
    }

    @Test
    void mirrorTurnsALineAroundAndKeepsTheShadowInStep() throws Exception {
        // The line drawn from 20,20 to 60,60 runs from bottom left to top right after the
        // left-right mirror. Its shadow, 5 up and left, moves with it: 16,54 is set and 16,16 is
        // clear.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        Editor.press(e.panel.jToggleButton_Line);
        stroke(p, 20, 20, 60, 60);
        Editor.press(e.panel.jToggleButton_Line);
        select(p, 40, 40);
        Editor.press(e.panel.ShadowCheckBox);
        Editor.press(e.panel.jButton_MirrorLeftRight);
        assertTrue(at(e, 21, 59) >>> 24 > 0x80);
        assertEquals(0, at(e, 21, 21) >>> 24);
        assertTrue(at(e, 16, 54) >>> 24 > 0x80);          // the shadow follows the mirrored line
        assertEquals(0, at(e, 16, 16) >>> 24);
    }

    // ---- shadow ----

    @Test
    void shadowCheckboxOffsetsOpacityAndColour() throws Exception {
        // With the red 40x40 layer at 60,60 and the default shadow, black shows at 55,55. An
        // offset of 10,8 moves the shadow to cover 70..109 by 68..107, so 109,107 is its last
        // pixel and 110,107 is clear.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        add(e, Editor.image(40, 40, RED), 60, 60);
        select(p, 70, 70);
        assertTrue(e.panel.jToolBar10.isVisible());
        assertFalse(e.panel.ShadowCheckBox.isSelected());
        Editor.press(e.panel.ShadowCheckBox);
        assertTrue(e.panel.jToolBarShadowParam.isVisible());
        assertEquals(BLACK, at(e, 55, 55));
        assertEquals(RED, at(e, 60, 60));
        Editor.edt(() -> {
            e.panel.displaceXShadow.setValue(10);
            e.panel.displaceYShadow.setValue(8);
        });
        assertEquals(0, at(e, 55, 55) >>> 24);
        assertEquals(BLACK, at(e, 109, 107));
        assertEquals(0, at(e, 110, 107) >>> 24);
        // 105,105 lies beyond the layer, which ends at 99, so only the shadow is read there. Its
        // alpha follows the slider, and a new colour keeps that alpha.
        Editor.edt(() -> e.panel.jSliderTransparencyShadow.setValue(128));
        assertEquals(128, at(e, 105, 105) >>> 24, 1);
        chooseColor(e.panel.jButton_setShadowColor, Color.green);
        assertEquals(0x00ff00, at(e, 105, 105) & 0xffffff);
        assertEquals(128, at(e, 105, 105) >>> 24, 1);
        // Clicking empty canvas deselects the layer. Selecting it again loads the checkbox and
        // offsets from the layer itself, which shows that they are stored per layer.
        select(p, 150, 150);                        // deselect, then select again
        select(p, 70, 70);
        assertTrue(e.panel.ShadowCheckBox.isSelected());
        assertEquals(10, e.panel.displaceXShadow.getValue());
        assertEquals(8, e.panel.displaceYShadow.getValue());
        Editor.press(e.panel.ShadowCheckBox);
        assertFalse(e.panel.jToolBarShadowParam.isVisible());
        assertEquals(0, at(e, 105, 105) >>> 24);
    }

    // ---- moving and resizing layers ----

    @Test
    void layersMoveAndResizeWithTheMouseAndMoveWithTheArrowKeys() throws Exception {
        // Dragging from inside the layer moves it by the drag distance of 20,30. The bottom-right
        // handle sits on the last pixel, 70 + 40 - 1 = 109 and 80 + 40 - 1 = 119, and dragging it
        // by 20,20 rescales the image data to 60x60. The handles are painted white on screen but
        // never reach the picture.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        add(e, Editor.image(40, 40, RED), 50, 50);
        dragFrom(p, 70, 70, 90, 100);                     // press inside and drag: a move
        assertBox(layer(e, 0), 70, 80, 40, 40);
        assertEquals(RED, at(e, 70, 80));
        assertEquals(0, at(e, 69, 80) >>> 24);
        dragFrom(p, 109, 119, 129, 139);                  // the bottom-right handle
        assertBox(layer(e, 0), 70, 80, 60, 60);
        assertEquals(60, layer(e, 0).LayersData.getWidth());
        assertEquals(RED, at(e, 129, 139));
        assertEquals(WHITE, onScreen(e, 129, 139));       // the handles lie over the picture
        assertEquals(WHITE, onScreen(e, 100, 80));
        // Each arrow press moves the layer by one pixel and is recorded, so one undo only takes
        // back the last step down.
        key(e, KeyEvent.VK_LEFT, true);
        key(e, KeyEvent.VK_LEFT, true);
        key(e, KeyEvent.VK_DOWN, true);
        assertBox(layer(e, 0), 68, 81, 60, 60);
        Editor.press(e.panel.jButton_Undo);               // each step is recorded
        assertBox(layer(e, 0), 68, 80, 60, 60);
        Editor.edt(() -> e.panel.jComboBox_Zoom.setSelectedIndex(6));   // 200 %
        // At 200 %, screen 200,200 is picture 100,100, inside the layer at 68..127 by 80..139, so
        // it is selected and its corner handle at 127,139 shows white. Clicking picture 20,20
        // misses every layer, so the handles go away.
        select(p, 2 * 100, 2 * 100);
        assertEquals(WHITE, onScreen(e, 127, 139));
        select(p, 2 * 20, 2 * 20);                        // off the layer: nothing selected
        assertEquals(RED, onScreen(e, 127, 139));
    }

    @Test
    void aZoomedLayerPressedInItsMiddleMovesInPictureUnits() throws Exception {
        // At 200 %, screen 98,98 is picture 49,49, and 20 screen pixels are 10 picture pixels.
        // After the move the last pixel is at picture 109, which is screen 218, so the second drag
        // grabs the bottom-right handle.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        add(e, Editor.image(100, 100, RED), 0, 0);
        Editor.edt(() -> e.panel.jComboBox_Zoom.setSelectedIndex(6));   // 200 %
        dragFrom(p, 98, 98, 118, 118);                    // picture 49,49 to 59,59
        assertBox(layer(e, 0), 10, 10, 100, 100);
        dragFrom(p, 218, 218, 238, 218);                  // the bottom-right handle, 10 picture pixels
        assertBox(layer(e, 0), 10, 10, 110, 100);
    }

    @Test
    void everyHandleDraggedPastTheOppositeSideLeavesASizeOfOne() throws Exception {
        // handle point, drag target, box after: layer at 50,50 sized 40x30
        int[][] cases = {
            {50, 50, 150, 150, 89, 79, 1, 1}, {50, 79, 150, 0, 89, 50, 1, 1},
            {89, 50, 0, 150, 50, 79, 1, 1}, {89, 79, 0, 0, 50, 50, 1, 1},
            {70, 50, 70, 150, 50, 79, 40, 1}, {50, 65, 150, 65, 89, 50, 1, 30},
            {70, 79, 70, 0, 50, 50, 40, 1}, {89, 65, 0, 65, 50, 50, 1, 30},
        };
        // Each row holds a handle point, a drag target and the expected x, y, width and height for
        // a layer covering 50..89 by 50..79. A handle dragged past the opposite side leaves that
        // side fixed and shrinks the dimension it controls to 1, while side handles change only
        // one dimension. A fresh Editor is used per row, so no state carries over.
        for (int[] c : cases) {
            Editor e = new Editor();
            add(e, Editor.image(40, 30, RED), 50, 50);
            select(e.panel.ImagePanel, 60, 60);
            dragFrom(e.panel.ImagePanel, c[0], c[1], c[2], c[3]);
            assertBox(layer(e, 0), c[4], c[5], c[6], c[7]);
            assertEquals(RED, at(e, c[4], c[5]));
        }
    }

    @Test
    void aResizedShapeIsRedrawnAtItsNewSizeAndRecordedForUndo() throws Exception {
        // The 40x30 rectangle's bottom-right handle is dragged to make it 80x60. The shape is
        // redrawn, not stretched, so its 1-wide outline stays at x 50 and 51,60 is clear. Undo of
        // the following arrow move must bring back exactly the resized picture, which shows the
        // resize was recorded as a step of its own.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        Editor.press(e.panel.jToggleButton_Rectangle);
        stroke(p, 50, 50, 89, 79);
        Editor.press(e.panel.jToggleButton_Rectangle);
        select(p, 60, 60);
        dragFrom(p, 89, 79, 129, 109);                    // twice the size, the line stays 1 wide
        BufferedImage resized = e.picture();
        assertEquals(0, resized.getRGB(51, 60) >>> 24);
        key(e, KeyEvent.VK_LEFT, true);
        Editor.press(e.panel.jButton_Undo);
        BufferedImage back = e.picture();
        for (int y = 40; y < 120; y++) for (int x = 40; x < 140; x++) assertEquals(resized.getRGB(x, y), back.getRGB(x, y), x + "," + y);
    }

    @Test
    void shiftOrInlineScalingKeepsTheProportions() throws Exception {
        // Without Shift, the bottom-right corner dragged only sideways changes only the width.
        // With Shift, the top-left corner dragged by 30 gives 90 wide, and the 3:1 ratio makes the
        // height 30 with the bottom edge kept at 69, so y becomes 40. Once Shift is released, the
        // bottom-left handle changes only the height, to 41.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        add(e, Editor.image(40, 20, RED), 50, 50);
        select(p, 60, 60);
        dragFrom(p, 89, 69, 109, 69);                     // free: only the width grows
        assertBox(layer(e, 0), 50, 50, 60, 20);
        key(e, KeyEvent.VK_SHIFT, true);
        dragFrom(p, 50, 50, 20, 50);                      // top-left corner with Shift
        assertBox(layer(e, 0), 20, 40, 90, 30);
        key(e, KeyEvent.VK_SHIFT, false);
        dragFrom(p, 20, 69, 20, 80);
        assertBox(layer(e, 0), 20, 40, 90, 41);

        // With inline scaling on, doubling the width of the image layer from 90 to 180 also
        // doubles its height from 41 to 82. The ellipse shape keeps its height of 20, because
        // inline scaling does not reach shape layers.
        e.applet.enableInlineScaling(true);               // image layers only
        dragFrom(p, 109, 80, 199, 80);                    // bottom-right corner
        assertBox(layer(e, 0), 20, 40, 180, 82);
        Editor.press(e.panel.jToggleButton_Ellipse);
        stroke(p, 10, 150, 49, 169);
        Editor.press(e.panel.jToggleButton_Ellipse);
        select(p, 30, 160);
        dragFrom(p, 49, 169, 89, 169);
        assertBox(layer(e, 1), 10, 150, 80, 20);
    }

    @Test
    void handleHitTestPrefersCornersAndWorksAroundThePanelEdge() throws Exception {
        // For the layer covering 50..89 by 50..79, points up to 2 pixels from a corner or edge
        // middle show that handle's resize cursor. 46,46 is too far from the corner, and a point
        // inside the body keeps the default cursor.
        Editor e = new Editor();
        JPanel p = e.panel.ImagePanel;
        add(e, Editor.image(40, 30, RED), 50, 50);
        select(p, 60, 60);
        // points 2 off each handle still hit it; the body moves; 3 off is outside
        int[][] hits = {{48, 48, Cursor.SE_RESIZE_CURSOR}, {52, 81, Cursor.NE_RESIZE_CURSOR},
            {91, 48, Cursor.SW_RESIZE_CURSOR}, {87, 77, Cursor.NW_RESIZE_CURSOR},
            {72, 52, Cursor.N_RESIZE_CURSOR}, {48, 63, Cursor.E_RESIZE_CURSOR},
            {68, 81, Cursor.S_RESIZE_CURSOR}, {91, 67, Cursor.W_RESIZE_CURSOR},
            {60, 70, Cursor.DEFAULT_CURSOR}, {46, 46, Cursor.DEFAULT_CURSOR}};
        for (int[] h : hits) {
            move(p, h[0], h[1]);
            assertEquals(h[2], e.panel.getCursor().getType(), h[0] + "," + h[1]);
        }
        // On a 4x4 layer all the handles overlap, and 152,152 picks the bottom-right corner, so a
        // 10-pixel drag gives 14x14.
        add(e, Editor.image(4, 4, RED), 150, 150);
        select(p, 151, 151);
        dragFrom(p, 152, 152, 162, 162);                  // on a 4x4 layer the bottom-right corner wins
        assertBox(layer(e, 1), 150, 150, 14, 14);
        // a layer at the canvas corner: its top-left handle lies outside the picture, on ImagePane
        add(e, Editor.image(10, 10, RED), 0, 0);
        select(p, 5, 5);
        JPanel pane = e.panel.ImagePane;
        // The top-left handle of a layer at 0,0 lies 2 pixels outside ImagePanel, so these events
        // go to ImagePane at the panel's offset. Dragging it by 5,6 moves the layer's corner to
        // 5,6 and shrinks the 10x10 layer to 5x4.
        int ox = p.getX(), oy = p.getY();
        move(pane, ox - 2, oy - 2);
        assertEquals(Cursor.SE_RESIZE_CURSOR, e.panel.getCursor().getType());
        Editor.mouse(pane, MOUSE_PRESSED, ox - 2, oy - 2, 1);
        Editor.mouse(pane, MOUSE_DRAGGED, ox + 3, oy + 4, 1);
        Editor.mouse(pane, MOUSE_RELEASED, ox + 3, oy + 4, 1);
        assertBox(layer(e, 2), 5, 6, 5, 4);
        assertEquals(RED, at(e, 5, 6));
    }
}
