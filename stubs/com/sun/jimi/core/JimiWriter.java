// Stand-in for the Jimi imaging library (com.sun.jimi.core), which no package registry serves.
// Encoding is handed on to javax.imageio.
package com.sun.jimi.core;

import com.sun.jimi.core.options.JPGOptions;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JimiWriter {
    private final String format;
    private BufferedImage source;
    private Object options;

    JimiWriter(String extension) {
        format = extension.substring(extension.lastIndexOf('.') + 1).toLowerCase();
    }

    public void setSource(BufferedImage image) {
        source = image;
    }

    public void setOptions(Object options) {
        this.options = options;
    }

    public void putImage(String file) throws JimiException {
        try (OutputStream out = new FileOutputStream(new File(file))) {
            putImage(out);
        } catch (IOException e) {
            throw new JimiException("Can't write " + file, e);
        }
    }

    public void putImage(OutputStream out) throws JimiException {
        try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
            ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
            ImageWriteParam param = writer.getDefaultWriteParam();
            // Only JPGOptions take effect; a PNGOptions compression type changes nothing here,
            // whereas Jimi's PNG encoder uses it.
            if (options instanceof JPGOptions) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(((JPGOptions) options).getQuality() / 100f);
            }
            writer.setOutput(stream);
            writer.write(null, new IIOImage(format.equals("png") ? source : rgbCopy(source), null, null), param);
            writer.dispose();
        } catch (Exception e) {
            throw new JimiException("Can't write " + format, e);
        }
    }

    // JPEG and BMP take no alpha channel.
    private static BufferedImage rgbCopy(BufferedImage image) {
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return rgb;
    }
}
