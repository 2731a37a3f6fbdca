/*
 * Drives a live Editor through its open and save buttons, file choosers and option panes, using
 * the helpers from Editor and PageTest. Each test builds a fresh Editor. Any action that opens a
 * modal dialog is started with Editor.later, so the test thread stays free to answer the chooser
 * or pane that follows. An empty Editor.edt task lets the queued event-thread work finish before
 * the checks read panel or file state.
 */
package calremex;

import static calremex.PageTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.Base64;
import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import org.junit.jupiter.api.Test;

/** Open, save, about, help and the status bar. */
class EditorFilesTest {

    @Test
    void openScalesALargeImageDownAndRefusesAnUnreadableFile() throws Exception {
        // Both images are scaled so that the longer side is 1000 with the ratio kept: 1200x600
        // becomes 1000x500 and 300x2000 becomes 150x1000.
        Editor e = new Editor();
        File wide = Editor.file(twoTone(1200, 600), "png");
        Editor.later(e.panel.jButton_Open::doClick);
        choose("All", wide);
        Editor.await(() -> e.panel.Layers.GetImageWidth() == 1000 && e.panel.Layers.GetImageHeight() == 500);
        BufferedImage picture = e.picture();
        // The two-tone split sits at x 600 of 1200, which is x 500 after scaling, so pixels 10 to
        // either side of it show each colour.
        assertEquals(RED, picture.getRGB(490, 250));
        assertEquals(BLUE, picture.getRGB(510, 250));
        assertEquals(0, e.panel.Layers.GetSelectedLayer());
        assertEquals(wide.getAbsolutePath(), e.applet.getFileName());

        File tall = Editor.file(Editor.image(300, 2000, BLUE), "png");
        Editor.later(e.panel.jButton_Open::doClick);
        choose("All", tall);
        Editor.await(() -> e.panel.Layers.GetImageWidth() == 150 && e.panel.Layers.GetImageHeight() == 1000);

        File bad = File.createTempFile("calremex", ".png");
        bad.deleteOnExit();
        Files.writeString(bad.toPath(), "not a picture");
        Editor.later(e.panel.jButton_Open::doClick);
        choose("All", bad);
        // The unreadable file raises an error pane, answered with option 0. The checks after it
        // show the earlier 150-wide picture, its single layer and its file name all left in place.
        assertEquals("Can't read file " + bad.getAbsolutePath(), Editor.answerOptionPane(0));
        Editor.edt(() -> { });
        assertEquals(150, e.panel.Layers.GetImageWidth());
        assertEquals(1, e.panel.Layers.GetLayersCount());
        assertEquals(tall.getAbsolutePath(), e.applet.getFileName());
    }

    @Test
    void saveDialogWritesTheFiltersFormatAndAsksBeforeOverwriting() throws Exception {
        Editor e = new Editor();   // 200x200, transparent outside the layer
        put(e, Editor.image(100, 100, RED), 0, 0);
        File dir = Files.createTempDirectory("calremex").toFile();
        dir.deleteOnExit();
        Editor.later(e.panel.jButton_SaveImage::doClick);
        // Cancelling the JPEG options dialog must leave the folder empty, because the file is only
        // written once the options are confirmed.
        choose("-", new File(dir, "pic"));   // no filter picked: JPEG is the initial one
        Editor.edt(Editor.window(JPG_Options_Dialog.class).jButton_Cancel::doClick);
        Editor.edt(() -> { });
        assertFalse(new File(dir, "pic.jpg").exists());   // cancelled options write nothing
        // The file takes its extension from the chosen filter: "jpg" for JPEG, otherwise the
        // lower-cased filter name. PNG and GIF keep the transparent area outside the 100x100 red
        // layer, while BMP and JPEG turn it white. ELIF writes a serialized Layers_Repository
        // whose first layer keeps its title. JPEG is lossy, so near is used for the colour checks.
        for (String format : new String[] {"JPEG", "BMP", "PNG", "GIF", "ELIF"}) {
            Editor.later(e.panel.jButton_SaveImage::doClick);
            choose(format, new File(dir, "pic"));
            if (format.equals("JPEG")) {
                JPG_Options_Dialog options = Editor.window(JPG_Options_Dialog.class);
                Editor.edt(options.jButton_OK::doClick);
            }
            Editor.edt(() -> { });
            File out = new File(dir, "pic." + (format.equals("JPEG") ? "jpg" : format.toLowerCase()));
            out.deleteOnExit();
            if (format.equals("ELIF")) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(out))) {
                    assertEquals("Pic", ((Layers_Repository) in.readObject()).Layers[0].Title);
                }
                continue;
            }
            BufferedImage back = ImageIO.read(out);
            near(RED, back.getRGB(50, 50), format);
            if (format.equals("PNG") || format.equals("GIF")) assertEquals(0, back.getRGB(150, 150) >>> 24, format);
            else near(0xFFFFFFFF, back.getRGB(150, 150), format);
        }

        // A blue layer at 150,150 now covers 160,160, so the GIF rewritten below can be told apart
        // from the one already on disk.
        put(e, Editor.image(50, 50, BLUE), 150, 150);
        File gif = new File(dir, "pic.gif");
        Editor.later(e.panel.jButton_SaveImage::doClick);
        choose("GIF", gif);
        // Cancelling the replace question brings the chooser back, and the old file stays as it
        // was until the question is answered with OK.
        assertEquals("File exists. Do you want to replace it?", Editor.answerOptionPane(JOptionPane.CANCEL_OPTION));
        choose("GIF", gif);   // the chooser came back
        assertEquals(0, ImageIO.read(gif).getRGB(160, 160) >>> 24);   // not written yet
        Editor.answerOptionPane(JOptionPane.OK_OPTION);
        Editor.edt(() -> { });
        assertEquals(BLUE, ImageIO.read(gif).getRGB(160, 160));

        // A directory named like a PNG cannot be opened for writing, so ShowDialog is called
        // directly to read its boolean result.
        File folder = new File(dir, "folder.png");   // a name that can't be written as a file
        assertTrue(folder.mkdir());
        folder.deleteOnExit();
        // The reference stays null until ShowDialog returns on the event thread, which lets await
        // tell "still running" apart from a false result.
        java.util.concurrent.atomic.AtomicReference<Boolean> saved = new java.util.concurrent.atomic.AtomicReference<>();
        Editor.later(() -> saved.set(e.panel.SaveImage_Dialog.ShowDialog(e.panel.Layers)));
        choose("PNG", folder);
        // The option pane that follows is answered OK, so the write is attempted on the directory
        // and fails.
        Editor.answerOptionPane(JOptionPane.OK_OPTION);
        Editor.await(() -> saved.get() != null);
        assertFalse(saved.get());
    }

    @Test
    void aboutShowsTheLicenceDialog() throws Exception {
        // The About button shows the panel's own Lic_Dialog. It reads "N/A" as the owner, and OK
        // hides it and sets its OK flag.
        Editor e = new Editor();
        Editor.later(e.panel.jButton_License::doClick);
        License_Dialog about = Editor.window(License_Dialog.class);
        assertSame(e.panel.Lic_Dialog, about);
        assertEquals("This product is licensed to:", about.jLabel2.getText());
        assertEquals("N/A", about.jLabel3.getText());
        Editor.edt(about.jButton_OK::doClick);
        assertFalse(about.isShowing());
        assertTrue(about.OK);
    }

    @Test
    void helpHandsTheHelpPageToTheHost() throws Exception {
        // Pressing Help hands the host the help page address with target "_blank", joined by a
        // space in shownDocuments.
        Editor e = new Editor();
        Editor.press(e.panel.jButton_Help);
        assertTrue(e.shownDocuments.contains("http://www.imageeditor.example/calremex/help/ _blank"), e.shownDocuments.toString());
    }

    @Test
    void statusBarShowsThePointerInPicturePixelsAndTheImageSize() throws Exception {
        // At 100 % the status bar shows panel pixels as picture pixels. At 200 % the panel becomes
        // 240 wide and the point 61,20 maps to 30,10, because 61 / 2 rounds down.
        Editor e = new Editor();
        e.applet.LoadBase64(Base64.getEncoder().encodeToString(png(Editor.image(120, 80, RED))), "s.png");
        loaded(e, "s.png", 120, 80);
        assertEquals("Image size: 120x80", e.panel.jLabel_ImageSize.getText());
        Editor.mouse(e.panel.ImagePanel, MouseEvent.MOUSE_MOVED, 30, 41, 0);
        assertEquals("x:30 y:41", e.panel.jLabel_MouseCoords.getText().trim());
        Editor.edt(() -> e.panel.jComboBox_Zoom.setSelectedItem("200 %"));
        assertEquals(240, e.panel.ImagePanel.getWidth());
        Editor.mouse(e.panel.ImagePanel, MouseEvent.MOUSE_MOVED, 61, 20, 0);
        assertEquals("x:30 y:10", e.panel.jLabel_MouseCoords.getText().trim());
    }
}
