/*
 * Holds the last image given to ImageToClipboard. isEmpty becomes false on the first store, and
 * nothing here sets it back.
 */
package calremex;

import java.awt.Image;

/** In-program clipboard holding one image. */
public class EditorClipboard {

    boolean isEmpty = true;
    private Image image;

    public void ImageToClipboard(Image img) {
        image = img;
        isEmpty = false;
    }

    public Image ImageFromClipboard() {
        return image;
    }
}
