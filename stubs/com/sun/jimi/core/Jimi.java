// Stand-in for the Jimi imaging library (com.sun.jimi.core), which no package registry serves.
// Reading and writing are handed on to javax.imageio.
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

public class Jimi {

    public static Image getImage(String file) {
        try {
            return loaded(ImageIO.read(new File(file)));
        } catch (IOException e) {
            return unreadable();
        }
    }

    public static Image getImage(URL url) {
        try {
            return loaded(ImageIO.read(url));
        } catch (IOException e) {
            return unreadable();
        }
    }

    public static Image getImage(InputStream in) {
        try {
            return loaded(ImageIO.read(in));
        } catch (IOException e) {
            return unreadable();
        }
    }

    public static JimiWriter createJimiWriter(String extension) {
        return new JimiWriter(extension);
    }

    private static Image loaded(Image image) {
        return image != null ? image : unreadable();
    }

    // An image that fails to load: MediaTracker finishes with it and its width stays -1.
    private static Image unreadable() {
        return Toolkit.getDefaultToolkit().createImage(new byte[0]);
    }
}
