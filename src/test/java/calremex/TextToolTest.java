/*
 * Exercises the text tool through the panel's toolbars and raw mouse events. The tests create a
 * text layer, type into it through the pane's key bindings, style it, end the edit by a click or
 * by the toggle, and re-edit it by a double click. They also cover undo and redo, editing at a
 * zoom, and a round trip through an ELIF project. The last test checks that a trial licence stamps
 * one watermark into exported and saved pictures. The ink helper measures the box of drawn pixels,
 * so text placement is checked by position and size and not by exact glyphs.
 */
package calremex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Base64;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.StyleConstants;
import org.junit.jupiter.api.Test;

/** The text tool and the trial watermark. */
class TextToolTest {

    /** Types into the pane as its key bindings do: a printable key inserts it, Enter breaks the line. */
    private static void type(JTextPane pane, String s) throws Exception {
        // Each character runs as its own EDT task. Enter goes through insertBreakAction, which
        // adds a paragraph break. Any other character goes through the keymap's default action,
        // which inserts the action command string.
        for (char ch : s.toCharArray())
            Editor.edt(() -> {
                if (ch == '\n') pane.getActionMap().get(DefaultEditorKit.insertBreakAction)
                        .actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, null));
                else pane.getKeymap().getDefaultAction()
                        .actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, String.valueOf(ch)));
            });
    }

    private static void doubleClick(Component c, int x, int y) throws Exception {
        // A first click with count 1 and then press, release and click with count 2 follow the
        // event order of a real double click.
        Editor.click(c, x, y);
        Editor.mouse(c, MouseEvent.MOUSE_PRESSED, x, y, 2);
        Editor.mouse(c, MouseEvent.MOUSE_RELEASED, x, y, 2);
        Editor.mouse(c, MouseEvent.MOUSE_CLICKED, x, y, 2);
    }

    /** Waits for a showing dialog holding a component of that type. */
    private static JDialog dialogWith(Class<?> type) throws Exception {
        // This polls up to 200 times at 50 ms, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && Editor.find(w, type) != null) return (JDialog) w;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + type.getSimpleName());
    }

    private static AbstractButton button(Container c, String text) {
        // The search is depth first and returns the first button with exactly that text, or null
        // if there is none.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
            AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
            if (b != null) return b;
        }
        return null;
    }

    private static Layer top(Main_Panel panel) {
        // The last used slot holds the layer added most recently, and that is the text layer in
        // these tests.
        return panel.Layers.Layers[panel.Layers.LayersCount - 1];
    }

    private static AttributeSet style(Layer text) {
        // The style assertions read the attributes of the first paragraph element only.
        return text.scaledTextPane.getStyledDocument().getParagraphElement(0).getAttributes();
    }

    /** The box of the pixels in rows y0..y1-1 that differ from the corner pixel, or null. */
    private static Rectangle ink(BufferedImage img, int y0, int y1) {
        Rectangle r = null;
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (img.getRGB(x, y) != img.getRGB(0, 0)) {
                    if (r == null) r = new Rectangle(x, y, 1, 1);
                    else r.add(new Rectangle(x, y, 1, 1));
                }
        return r;
    }

    private static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
        // Only the widths are compared, and the rows come from the expected image.
        assertEquals(expected.getWidth(), actual.getWidth());
        for (int y = 0; y < expected.getHeight(); y++)
            for (int x = 0; x < expected.getWidth(); x++)
                if (expected.getRGB(x, y) != actual.getRGB(x, y))
                    fail("pixel " + x + "," + y + ": " + Integer.toHexString(expected.getRGB(x, y)) + " != " + Integer.toHexString(actual.getRGB(x, y)));
    }

    private static BufferedImage decode(String base64) throws Exception {
        // The MIME decoder accepts line breaks inside the Base64 text.
        return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
    }

    @Test
    void textToolTypesStylesReEditsAndKeepsTheLayer() throws Exception {
        Editor editor = new Editor();
        Main_Panel panel = editor.panel;
        Editor.press(panel.jToggleButton_AddTextLayer);
        assertTrue(panel.jToolBar_TextParam1.isVisible() && panel.jToolBar_TextParam2.isVisible());
        // A press alone, with no release, creates the text layer and its pane at (20, 30).
        Editor.mouse(panel.ImagePanel, MouseEvent.MOUSE_PRESSED, 20, 30, 1);
        ScaledTextPane pane = panel.scaledTextPane;
        assertSame(panel.ImagePanel, pane.getParent());
        assertEquals(1, panel.Layers.LayersCount);
        Layer text = top(panel);
        assertEquals(1, text.getType());
        assertTrue(text.EditingText);
        type(pane, "Hello\nab");
        // This is the height at the default style, kept to compare against the 40-point text.
        int smallHeight = Editor.call(() -> text.Height);

        Editor.edt(() -> {
            panel.jComboBox_FontNames.setSelectedItem("Serif");
            panel.jComboBox_FontSize.setSelectedItem("40");
        });
        Editor.press(panel.jToggleButton_Bold);
        Editor.press(panel.jToggleButton_Italic);
        Editor.press(panel.jToggleButton_Underline);
        Editor.press(panel.jToggleButton_AlignmentCenter);
        // The click is queued, not waited for, because it opens a modal colour chooser that this
        // thread must answer.
        Editor.later(panel.jButton_setTextColor::doClick);
        JDialog chooser = dialogWith(JColorChooser.class);
        Editor.edt(() -> {
            Editor.find(chooser, JColorChooser.class).setColor(Color.red);
            button(chooser, "OK").doClick();
        });
        Editor.await(() -> !chooser.isShowing() && panel.TextColor.equals(Color.red));
        // Anti-aliasing is on by default, so this press turns it off, as the unchecked box on
        // re-edit confirms.
        Editor.press(panel.jCheckBox_Text_AntiAliasing);
        AttributeSet a = Editor.call(() -> style(text));
        assertEquals("Serif", StyleConstants.getFontFamily(a));
        assertEquals(40, StyleConstants.getFontSize(a));
        assertTrue(StyleConstants.isBold(a) && StyleConstants.isItalic(a) && StyleConstants.isUnderline(a));
        assertEquals(StyleConstants.ALIGN_CENTER, StyleConstants.getAlignment(a));
        assertEquals(Color.red, StyleConstants.getForeground(a));
        assertTrue(text.Height > 3 * smallHeight, text.Height + " " + smallHeight);

        // a click on the picture ends the edit: the layer draws its text into the picture
        Editor.click(panel.ImagePanel, 190, 190);
        assertNull(panel.scaledTextPane);
        assertFalse(text.EditingText || pane.isVisible() || panel.jToggleButton_AddTextLayer.isSelected());
        assertEquals(1, panel.Layers.LayersCount);
        BufferedImage kept = editor.picture();
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++) {
                int p = kept.getRGB(x, y);
                // Without anti-aliasing, every pixel is either fully transparent or opaque red.
                assertTrue(p == 0 || p == 0xffff0000, "not plain red: " + Integer.toHexString(p)); // no anti-aliasing
            }
        Rectangle box = new Rectangle(text.LayersX, text.LayersY, text.Width, text.Height);
        // The layer's box is split in half by height, one half for each of the two lines.
        Rectangle line1 = ink(kept, box.y, box.y + box.height / 2), line2 = ink(kept, box.y + box.height / 2, box.y + box.height);
        assertTrue(box.contains(line1) && box.contains(line2), box + " " + line1 + " " + line2);
        // With centred alignment the shorter "ab" starts more than 10 pixels right of "Hello", and
        // both centres lie within 3 pixels of each other.
        assertTrue(line2.x > line1.x + 10 && Math.abs(line1.getCenterX() - line2.getCenterX()) <= 3, line1 + " " + line2);

        // a double click re-edits: the toolbars show the layer's style; the text button ends the edit
        doubleClick(panel.ImagePanel, 40, 50);
        assertSame(pane, panel.scaledTextPane);
        assertTrue(text.EditingText && pane.isVisible() && panel.jToggleButton_AddTextLayer.isSelected());
        assertTrue(panel.jToggleButton_Bold.isSelected() && panel.jToggleButton_Italic.isSelected()
                && panel.jToggleButton_Underline.isSelected() && panel.jToggleButton_AlignmentCenter.isSelected());
        assertFalse(panel.jCheckBox_Text_AntiAliasing.isSelected());
        assertEquals("40", panel.jComboBox_FontSize.getSelectedItem());
        assertEquals("Serif", panel.jComboBox_FontNames.getSelectedItem());
        assertEquals(Color.red, panel.TextColor);
        // The caret is moved to the end so that "c" is appended to "ab".
        Editor.edt(() -> pane.setCaretPosition(pane.getDocument().getLength()));
        type(pane, "c");
        Editor.press(panel.jToggleButton_AddTextLayer);
        assertNull(panel.scaledTextPane);
        assertFalse(text.EditingText || pane.isVisible() || panel.jToolBar_TextParam1.isVisible());
        assertEquals("Hello\nabc", pane.getText());
        BufferedImage edited = editor.picture();
        // The second line grows by more than 10 pixels once "c" is added.
        assertTrue(ink(edited, line2.y, line2.y + line2.height).width > line2.width + 10);

        // both ends were recorded: undo and redo step between them
        Editor.press(panel.jButton_Undo);
        assertSamePixels(kept, editor.picture());
        Editor.press(panel.jButton_Redo);
        assertSamePixels(edited, editor.picture());
        // Redo also brings back the layer's text, not only its pixels.
        assertEquals("Hello\nabc", top(panel).scaledTextPane.getText());
    }

    @Test
    void emptyTextIsDroppedHoweverTheEditEnds() throws Exception {
        Editor editor = new Editor();
        Main_Panel panel = editor.panel;
        Editor.press(panel.jToggleButton_AddTextLayer);
        Editor.mouse(panel.ImagePanel, MouseEvent.MOUSE_PRESSED, 20, 30, 1);
        assertEquals(1, panel.Layers.LayersCount);
        // Ending the edit with nothing typed removes the new layer.
        Editor.click(panel.ImagePanel, 150, 150);
        assertEquals(0, panel.Layers.LayersCount);
        assertNull(panel.scaledTextPane);

        Editor.press(panel.jToggleButton_AddTextLayer);
        Editor.mouse(panel.ImagePanel, MouseEvent.MOUSE_PRESSED, 20, 30, 1);
        // Turning the toggle off ends the edit too, and the empty layer goes with it.
        Editor.press(panel.jToggleButton_AddTextLayer);
        assertEquals(0, panel.Layers.LayersCount);
        assertFalse(panel.jToolBar_TextParam1.isVisible());

        // a kept text that is emptied on re-editing goes as well
        Editor.press(panel.jToggleButton_AddTextLayer);
        Editor.mouse(panel.ImagePanel, MouseEvent.MOUSE_PRESSED, 20, 30, 1);
        type(panel.scaledTextPane, "x");
        Editor.press(panel.jToggleButton_AddTextLayer);
        assertEquals(1, panel.Layers.LayersCount);
        doubleClick(panel.ImagePanel, 22, 33);
        ScaledTextPane pane = panel.scaledTextPane;
        assertNotNull(pane);
        // The text of a kept layer is cleared before the edit ends.
        Editor.edt(() -> pane.setText(""));
        Editor.click(panel.ImagePanel, 150, 150);
        assertEquals(0, panel.Layers.LayersCount);
        // Null means no pixel differs from the corner, so nothing of the text was drawn.
        assertNull(ink(editor.picture(), 0, 200));
    }

    /** Makes a bold, right-aligned two-line text at the given zoom; returns the screen while editing. */
    private static BufferedImage textAt(Main_Panel panel, String zoom, int x, int y) throws Exception {
        // The zoom is set before the press, so (x, y) are screen coordinates at that zoom.
        Editor.edt(() -> panel.jComboBox_Zoom.setSelectedItem(zoom));
        Editor.press(panel.jToggleButton_AddTextLayer);
        Editor.mouse(panel.ImagePanel, MouseEvent.MOUSE_PRESSED, x, y, 1);
        Editor.edt(() -> panel.jComboBox_FontSize.setSelectedItem("24"));
        Editor.press(panel.jToggleButton_Bold);
        type(panel.scaledTextPane, "Zoom\nit");
        Editor.press(panel.jToggleButton_AlignmentRight);
        // The screen is captured while the pane is still open, before the toggle ends the edit.
        BufferedImage screen = screen(panel);
        Editor.press(panel.jToggleButton_AddTextLayer);
        return screen;
    }

    private static BufferedImage screen(Main_Panel panel) throws Exception {
        return Editor.call(() -> {
            BufferedImage img = new BufferedImage(panel.ImagePanel.getWidth(), panel.ImagePanel.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            panel.ImagePanel.printAll(g);
            g.dispose();
            // Two pixels are trimmed on each side, so a screen point here is its panel point minus
            // 2.
            return img.getSubimage(2, 2, img.getWidth() - 4, img.getHeight() - 4); // inside the border
        });
    }

    @Test
    void textEditedAtAZoomIsKeptAtOneToOneAndInAProject() throws Exception {
        Editor at100 = new Editor();
        textAt(at100.panel, "100 %", 20, 30);
        BufferedImage expected = at100.picture();
        boolean smoothed = false; // anti-aliasing is on by default
        // An alpha strictly between 0 and 255 means a partly transparent edge pixel.
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) smoothed |= (expected.getRGB(x, y) >>> 24) % 255 != 0;
        assertTrue(smoothed);

        Editor at200 = new Editor();
        // At 200 % the screen point (40, 60) is picture (20, 30), the same spot as the 100 % text.
        BufferedImage screen = textAt(at200.panel, "200 %", 40, 60);
        Layer text = top(at200.panel);
        assertEquals(new Rectangle(20, 30, top(at100.panel).Width, top(at100.panel).Height),
                new Rectangle(text.LayersX, text.LayersY, text.Width, text.Height));
        // The picture matches the 100 % one pixel for pixel, so the kept text does not depend on
        // the zoom used while editing.
        assertSamePixels(expected, at200.picture());
        // on screen the edited text showed twice as big as in the picture
        Rectangle shown = ink(screen, 0, screen.getHeight()), saved = ink(expected, 0, 200);
        // shown.x + 2 undoes the trimmed border, so a screen x equals twice the picture x. The
        // tolerances of 2 to 3 pixels allow for rounding.
        assertTrue(Math.abs(shown.x + 2 - 2 * saved.x) <= 2 && Math.abs(shown.width - 2 * saved.width) <= 3
                && Math.abs(shown.height - 2 * saved.height) <= 3, shown + " " + saved);

        // an ELIF project keeps the text layer: same picture, and it can be re-edited with its style
        at200.applet.setFileName("text.elif");
        String project = Editor.call(at200.applet::GetBase64);
        Editor loaded = new Editor();
        loaded.applet.LoadBase64(project, "text.elif");
        Editor.await(() -> loaded.panel.Layers.LayersCount == 1);
        Main_Panel panel = loaded.panel;
        assertEquals(1, top(panel).getType());
        assertSamePixels(expected, loaded.picture());
        Editor.edt(() -> panel.jComboBox_Zoom.setSelectedItem("200 %"));
        // (50, 70) on screen at 200 % is picture (25, 35), inside the text layer.
        doubleClick(panel.ImagePanel, 50, 70);
        ScaledTextPane pane = panel.scaledTextPane;
        assertNotNull(pane);
        assertEquals("Zoom\nit", pane.getText());
        assertTrue(panel.jToggleButton_Bold.isSelected() && panel.jToggleButton_AlignmentRight.isSelected());
        assertEquals("24", panel.jComboBox_FontSize.getSelectedItem());
        // This empty EDT task lets queued work finish before the pane's bounds are read.
        Editor.edt(() -> { });
        Rectangle bounds = pane.getBounds();
        assertEquals(new java.awt.Point(40, 60), bounds.getLocation());
        // The re-edited pane sits at the text's screen spot and at twice the layer's size, within
        // 1 pixel.
        assertTrue(Math.abs(bounds.width - 2 * text.Width) <= 1 && Math.abs(bounds.height - 2 * text.Height) <= 1, "" + bounds);
    }

    @Test
    void trialLicenceWatermarksSavedAndExportedPictures() throws Exception {
        Editor editor = new Editor();
        Main_Panel panel = editor.panel;
        Editor.edt(() -> {
            panel.Layers.SetImageWidth(650);
            panel.Layers.SetImageHeight(300);
            panel.Layers.AddLayer(Editor.image(650, 300, 0xffffffff), 0, 0, "white");
            // The panel is resized to match the new 650 x 300 canvas.
            panel.ChangeSizeImagePanel();
        });
        editor.applet.setFileName("picture.png");
        // the page calls from its own thread, at any zoom
        assertNull(ink(decode(editor.applet.GetBase64()), 0, 300));

        panel.isTlic = true;
        BufferedImage exported = null;
        // Sixteen exports are made, eight at the starting zoom and eight at combo index 6. From
        // the second pass on, the top layer is deleted and the text pane field cleared first, so
        // each export has to stamp the watermark again.
        for (int i = 0; i < 16; i++) {
            if (i == 8) Editor.edt(() -> panel.jComboBox_Zoom.setSelectedIndex(6));
            if (exported != null) Editor.edt(() -> {
                panel.Layers.Delete(panel.Layers.LayersCount - 1);
                panel.scaledTextPane = null;
            });
            exported = decode(editor.applet.GetBase64());
            Rectangle mark = ink(exported, 0, 300);
            assertNotNull(mark, "no watermark");
            // The mark must span more than 200 by 20 pixels of the 650 x 300 picture.
            assertTrue(mark.width > 200 && mark.height > 20, "" + mark);
        }

        File file = File.createTempFile("calremex", ".png");
        // Only a fresh temporary name is needed, so the file is deleted and left for the save to
        // create.
        assertTrue(file.delete());
        file.deleteOnExit();
        // The click is queued because the save button opens a modal file chooser that this thread
        // answers.
        Editor.later(panel.jButton_SaveImage::doClick);
        JDialog dialog = dialogWith(JFileChooser.class);
        Editor.edt(() -> {
            JFileChooser chooser = Editor.find(dialog, JFileChooser.class);
            // The PNG filter is chosen by its description.
            for (FileFilter f : chooser.getChoosableFileFilters())
                if (f.getDescription().startsWith("PNG")) chooser.setFileFilter(f);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        Editor.await(() -> !dialog.isShowing());
        Editor.edt(() -> { }); // after the save button's action
        // The saved file matches the last export pixel for pixel, watermark included.
        assertSamePixels(exported, ImageIO.read(file));
        assertEquals(2, panel.Layers.LayersCount); // one watermark however often the picture leaves
    }
}
