package calremex;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * One layer of the picture: an image (type 2), a shape drawn into LayersData (3 line,
 * 4 rectangle, 5 ellipse) or a styled text kept in a ScaledTextPane (type 1).
 * Width/Height is the displayed size; LayersData is drawn scaled to it.
 */
public class Layer implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Paragraph attributes kept when a text layer is serialized, in this order. */
    private static final Object[] TEXT_KEYS = {StyleConstants.FontFamily, StyleConstants.FontSize,
        StyleConstants.Bold, StyleConstants.Italic, StyleConstants.Underline,
        StyleConstants.Foreground, StyleConstants.Alignment};

    String Title;
    boolean Enabled = true;
    int LayersX, LayersY;
    int Width, Height;
    transient BufferedImage LayersData;
    boolean isTransparency;
    int transparencySize = 255;
    // shadow
    boolean isShadow;
    Color ShadowColor;
    int displaceXShadow, displaceYShadow;
    Layer Shadow;
    // shape
    Color LineColor, FillColor;
    int LineWidth, CornerRadius, DashType;
    boolean FillShape, AntiAliasing = true;
    // text
    transient ScaledTextPane scaledTextPane;
    transient JLayerTextPane LayerTextPane;
    transient boolean EditingText;
    float ImageZoom = 1;

    private int Type;
    // 6: line from top-left to bottom-right, 7: from bottom-left to top-right
    private int LineType = 6;
    private int ShadowOpacity = 255;

    /** Image layer holding a copy of img. */
    Layer(Image img, int x, int y, String title) {
        Type = 2;
        Title = title;
        LayersX = x;
        LayersY = y;
        Width = Math.max(1, img.getWidth(null));
        Height = Math.max(1, img.getHeight(null));
        LayersData = newImage(Width, Height);
        Graphics2D g = LayersData.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
    }

    /** Shape layer (type 3, 4 or 5) in the box x,y,w,h. */
    Layer(int type, int x, int y, int w, int h, int lineType, int lineWidth, Color lineColor,
          Color fillColor, int dashType, int cornerRadius, boolean fill, String title) {
        Type = type;
        Title = title;
        LayersX = x;
        LayersY = y;
        Width = w;
        Height = h;
        LineType = lineType;
        LineWidth = lineWidth;
        LineColor = lineColor;
        FillColor = fillColor;
        DashType = dashType;
        CornerRadius = cornerRadius;
        FillShape = fill;
        ChangeShapeParam();
    }

    /** Text layer shown by pane; x,y in picture coordinates. */
    Layer(ScaledTextPane pane, int x, int y, float zoom, String title) {
        Type = 1;
        Title = title;
        LayersX = x;
        LayersY = y;
        ImageZoom = zoom;
        scaledTextPane = pane;
        AntiAliasing = pane.AntiAliasing;
        listenToText();
        AutoSizeScaledTextPane(false);
    }

    public int getType() {
        return Type;
    }

    public boolean isRaster() {
        return Type == 2;
    }

    public boolean isShape() {
        return Type >= 3 && Type <= 5;
    }

    public Point GetPoint() {
        return new Point(LayersX, LayersY);
    }

    public void SetPoint(Point p) {
        LayersX = (int) p.getX();
        LayersY = (int) p.getY();
    }

    /** Makes the size set while dragging a handle the layer's own size. */
    public void StopResizing() {
        // a handle dragged just onto the far side leaves a size of 0: the layer keeps one pixel
        Width = Math.max(1, Width);
        Height = Math.max(1, Height);
        if (Type == 1) {
            AutoSizeScaledTextPane(true);
        } else if (isShape()) {
            ChangeShapeParam();
        } else {
            fit();
            updateShadow();
        }
    }

    /** Resizes by percentages; interpolation 2 smooth, 1 fast. */
    public void Resize(double wPercent, double hPercent, int interpolation, boolean b) {
        int w = Math.max(1, (int) Math.round(Width * wPercent / 100));
        int h = Math.max(1, (int) Math.round(Height * hPercent / 100));
        if (Type == 1) Rasterize();
        if (isShape()) {
            Width = w;
            Height = h;
            ChangeShapeParam();
            return;
        }
        LayersData = scaled(LayersData, w, h, interpolation != 1);
        Width = w;
        Height = h;
        updateShadow();
    }

    /** Rotates by angle degrees, direction 1 counter-clockwise, 2 clockwise; the centre stays. */
    public void Rotate(int angle, int direction) {
        if (!isRaster()) Rasterize();
        fit();
        double a = Math.toRadians(direction == 1 ? -angle : angle);
        Dimension d = rotatedSize(Width, Height, a);
        BufferedImage dst = newImage(d.width, d.height);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.translate(d.width / 2.0, d.height / 2.0);
        g.rotate(a);
        g.translate(-Width / 2.0, -Height / 2.0);
        g.drawImage(LayersData, 0, 0, null);
        g.dispose();
        LayersX = (int) Math.round(LayersX + Width / 2.0 - d.width / 2.0);
        LayersY = (int) Math.round(LayersY + Height / 2.0 - d.height / 2.0);
        LayersData = dst;
        Width = d.width;
        Height = d.height;
        updateShadow();
    }

    /** Mirrors the layer: 1 left-right, 2 top-bottom. */
    public void Flip(int mode) {
        if (Type == 1) Rasterize();
        if (isShape()) {
            // a mirrored line runs the other way; rectangles and ellipses look the same
            if (Type == 3) LineType = LineType == 6 ? 7 : 6;
            ChangeShapeParam();
            return;
        }
        fit();
        int w = Width, h = Height;
        int[] src = pixels(LayersData);
        int[] dst = new int[src.length];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                dst[y * w + x] = mode == 1 ? src[y * w + (w - 1 - x)] : src[(h - 1 - y) * w + x];
        LayersData.setRGB(0, 0, w, h, dst, 0, w);
        updateShadow();
    }

    /** Turns the colours to grey, keeping alpha. */
    public void toGrayscale() {
        // a shape too: the shape toolbar would write its old colours back at the next change
        if (!isRaster()) Rasterize();
        fit();
        int[] p = pixels(LayersData);
        for (int i = 0; i < p.length; i++) p[i] = grayRGB(p[i]);
        LayersData.setRGB(0, 0, Width, Height, p, 0, Width);
    }

    /** Paints a round (mode 0) or square (mode 1) spot at x,y; a colour with alpha 0 erases. */
    public void Brush(int x, int y, int size, int mode, Color c) {
        if (!isRaster() || size <= 0) return;
        fit();
        Graphics2D g = LayersData.createGraphics();
        if (c.getAlpha() == 0) g.setComposite(AlphaComposite.Clear);
        g.setColor(c);
        if (mode == 1) g.fillRect(x - size / 2, y - size / 2, size, size);
        else g.fillOval(x - size / 2, y - size / 2, size, size);
        g.dispose();
        updateShadow();
    }

    /** Pixels of exactly this RGB become fully transparent. */
    public void setIndexTransparency(int r, int g, int b) {
        if (LayersData == null) return;
        int rgb = (r << 16) | (g << 8) | b;
        int w = LayersData.getWidth(), h = LayersData.getHeight();
        int[] p = pixels(LayersData);
        for (int i = 0; i < p.length; i++)
            if ((p[i] & 0xffffff) == rgb) p[i] = 0;
        LayersData.setRGB(0, 0, w, h, p, 0, w);
        updateShadow();
    }

    /** A text or shape layer becomes an image layer with its current look. */
    public void Rasterize() {
        if (isRaster()) return;
        LayersData = look();
        Type = 2;
        scaledTextPane = null;
    }

    public void setAntiAliasing(boolean b) {
        AntiAliasing = b;
        if (Type == 1) scaledTextPane.AntiAliasing = b;
    }

    /** Redraws a shape layer from its parameters at its current size. */
    public void ChangeShapeParam() {
        BufferedImage img = newImage(Width, Height);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                AntiAliasing ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
        float[] dash = ComboBox_DashType_Renderer.DASHTYPE_SOLID_ARRAY;
        if (DashType == 2) dash = ComboBox_DashType_Renderer.DASHTYPE_DOTTED_ARRAY;
        if (DashType == 3) dash = ComboBox_DashType_Renderer.DASHTYPE_DASHED_ARRAY;
        if (DashType == 4) dash = ComboBox_DashType_Renderer.DASHTYPE_CENTER_ARRAY;
        int lw = LineWidth;
        g.setStroke(new BasicStroke(lw, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 1.0f, dash, 1.0f));
        // the outline is centred on the path, so half the line width keeps it inside the box
        double i = Math.max(lw, 1) / 2.0;
        double w = Math.max(Width - 2 * i, 0), h = Math.max(Height - 2 * i, 0);
        Shape s;
        if (Type == 3) {
            s = LineType == 7 ? new Line2D.Double(i, i + h, i + w, i) : new Line2D.Double(i, i, i + w, i + h);
        } else if (Type == 4) {
            s = new RoundRectangle2D.Double(i, i, w, h, CornerRadius, CornerRadius);
        } else {
            s = new Ellipse2D.Double(i, i, w, h);
        }
        if (FillShape && Type != 3) {
            g.setColor(FillColor);
            g.fill(s);
        }
        g.setColor(LineColor);
        g.draw(s);
        g.dispose();
        LayersData = img;
        updateShadow();
    }

    public void setShadow(int dx, int dy, Color c, int opacity) {
        isShadow = true;
        displaceXShadow = dx;
        displaceYShadow = dy;
        ShadowColor = c;
        ShadowOpacity = opacity;
        Shadow = new Layer(shadowImage(opacity), 0, 0, "Shadow");
        // the opacity is the shadow layer's transparency, which the opacity slider sets later
        Shadow.isTransparency = opacity < 255;
        Shadow.transparencySize = opacity;
    }

    public void deleteShadow() {
        isShadow = false;
        Shadow = null;
    }

    /**
     * The layer's silhouette in ShadowColor. The opacity is not baked in: it is the Shadow layer's
     * transparency (setShadow, the opacity slider), and the colour button rebuilds the image with
     * the slider's value, which would apply it twice.
     */
    public BufferedImage shadowImage(int opacity) {
        BufferedImage img = look();
        int rgb = ShadowColor.getRGB() & 0xffffff;
        int[] p = pixels(img);
        for (int i = 0; i < p.length; i++)
            p[i] = (p[i] & 0xff000000) | rgb;
        BufferedImage out = newImage(img.getWidth(), img.getHeight());
        out.setRGB(0, 0, img.getWidth(), img.getHeight(), p, 0, img.getWidth());
        return out;
    }

    public void setEditingText(boolean b) {
        EditingText = b;
    }

    public void setScaleEditingText(boolean b) {
        EditingText = b;
        scaledTextPane.setVisible(b);
    }

    /** Fits the layer to its text; resizePane also resizes the pane to the text size times its zoom. */
    public void AutoSizeScaledTextPane(boolean resizePane) {
        // the layer can have been rasterized after its text changed and before this deferred call
        if (Type != 1) return;
        Dimension d = scaledTextPane.getTextSize();
        Width = d.width;
        Height = d.height;
        // the zoom the pane is shown at; ImageZoom can be older when editing restarts after a zoom change
        float zoom = ((Number) scaledTextPane.getDocument().getProperty(ScaledEditorKit.ZOOM_FACTOR)).floatValue();
        if (resizePane) scaledTextPane.setSize((int) Math.ceil(Width * zoom), (int) Math.ceil(Height * zoom));
        updateShadow();
    }

    public Image CopyFromLayer(Rectangle r) {
        return take(rectSelection(r), false);
    }

    public Image CopyFromLayer(ManualSelection_Area m) {
        return take(polygonSelection(m), false);
    }

    public Image CopyFromLayer(ColorSelection_Area c) {
        return take(colorSelection(c), false);
    }

    public Image CutFromLayer(Rectangle r) {
        return take(rectSelection(r), true);
    }

    public Image CutFromLayer(ManualSelection_Area m) {
        return take(polygonSelection(m), true);
    }

    public Image CutFromLayer(ColorSelection_Area c) {
        return take(colorSelection(c), true);
    }

    /** Selection test in layer-local pixels of the current look. */
    private interface Selection {
        boolean in(int x, int y);
    }

    private Selection rectSelection(final Rectangle r) {
        return new Selection() {
            public boolean in(int x, int y) {
                return r.contains(LayersX + x, LayersY + y);
            }
        };
    }

    private Selection polygonSelection(ManualSelection_Area m) {
        final Polygon p = m.getPolygon();
        if (p == null) return null;
        return new Selection() {
            public boolean in(int x, int y) {
                return p.contains(LayersX + x + 0.5, LayersY + y + 0.5);
            }
        };
    }

    private Selection colorSelection(final ColorSelection_Area c) {
        final int dw = LayersData == null ? Width : LayersData.getWidth();
        final int dh = LayersData == null ? Height : LayersData.getHeight();
        return new Selection() {
            public boolean in(int x, int y) {
                return c.isSelected(x * dw / Width, y * dh / Height);
            }
        };
    }

    /** Copies the selected pixels into an image of their bounding box; cut also clears them. */
    private Image take(Selection s, boolean cut) {
        if (s == null) return null;
        if (cut) {
            Rasterize();
            fit();
        }
        BufferedImage img = look();
        int w = img.getWidth(), h = img.getHeight();
        boolean[] sel = new boolean[w * h];
        int x1 = w, y1 = h, x2 = -1, y2 = -1;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if (s.in(x, y)) {
                    sel[y * w + x] = true;
                    x1 = Math.min(x1, x);
                    y1 = Math.min(y1, y);
                    x2 = Math.max(x2, x);
                    y2 = Math.max(y2, y);
                }
        if (x2 < 0) return null;
        int[] p = pixels(img);
        BufferedImage out = newImage(x2 - x1 + 1, y2 - y1 + 1);
        for (int y = y1; y <= y2; y++)
            for (int x = x1; x <= x2; x++)
                if (sel[y * w + x]) {
                    out.setRGB(x - x1, y - y1, p[y * w + x]);
                    p[y * w + x] = 0;
                }
        if (cut) {
            LayersData.setRGB(0, 0, w, h, p, 0, w);
            updateShadow();
        }
        return out;
    }

    /** The layer as it looks now, Width x Height (text rendered at zoom 1). */
    private BufferedImage look() {
        if (Type == 1) {
            BufferedImage img = newImage(Width, Height);
            Graphics2D g = img.createGraphics();
            scaledTextPane.paintText(g, Width, Height);
            g.dispose();
            return img;
        }
        if (LayersData.getWidth() == Width && LayersData.getHeight() == Height) return LayersData;
        return scaled(LayersData, Width, Height, true);
    }

    /** LayersData takes the displayed size. */
    private void fit() {
        if (LayersData.getWidth() != Width || LayersData.getHeight() != Height) {
            LayersData = scaled(LayersData, Width, Height, true);
        }
    }

    /** Keeps the shadow's silhouette in step with the layer. */
    private void updateShadow() {
        if (isShadow) {
            Shadow.LayersData = shadowImage(ShadowOpacity);
            Shadow.Width = Shadow.LayersData.getWidth();
            Shadow.Height = Shadow.LayersData.getHeight();
        }
    }

    private void listenToText() {
        scaledTextPane.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
                changed();
            }

            private void changed() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        AutoSizeScaledTextPane(true);
                    }
                });
            }
        });
    }

    static BufferedImage newImage(int w, int h) {
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    static Dimension rotatedSize(int w, int h, double a) {
        double c = Math.abs(Math.cos(a)), s = Math.abs(Math.sin(a));
        // the small epsilon keeps 90 degrees from growing by a pixel through rounding noise
        return new Dimension(Math.max(1, (int) Math.ceil(w * c + h * s - 1e-6)),
                Math.max(1, (int) Math.ceil(w * s + h * c - 1e-6)));
    }

    private static BufferedImage scaled(BufferedImage src, int w, int h, boolean smooth) {
        BufferedImage img = newImage(w, h);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, smooth
                ? RenderingHints.VALUE_INTERPOLATION_BICUBIC : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, smooth
                ? RenderingHints.VALUE_RENDER_QUALITY : RenderingHints.VALUE_RENDER_SPEED);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return img;
    }

    private static int[] pixels(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    private static int grayRGB(int p) {
        int v = (int) Math.round(0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff));
        return (p & 0xff000000) | (v << 16) | (v << 8) | v;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeBoolean(LayersData != null);
        if (LayersData != null) {
            out.writeInt(LayersData.getWidth());
            out.writeInt(LayersData.getHeight());
            out.writeObject(pixels(LayersData));
        }
        boolean text = Type == 1;
        out.writeBoolean(text);
        if (text) {
            out.writeObject(scaledTextPane.getText());
            out.writeBoolean(scaledTextPane.AntiAliasing);
            // the text tool's documents lay out with "i18n" on, which places the glyphs a little differently
            out.writeBoolean(Boolean.TRUE.equals(scaledTextPane.getDocument().getProperty("i18n")));
            AttributeSet a = scaledTextPane.getStyledDocument().getParagraphElement(0).getAttributes();
            Object[] values = new Object[TEXT_KEYS.length];
            for (int i = 0; i < TEXT_KEYS.length; i++) {
                Object v = a.getAttribute(TEXT_KEYS[i]);
                // Color subclasses such as UI resources are stored as plain colours
                values[i] = v instanceof Color ? new Color(((Color) v).getRGB(), true) : v;
            }
            out.writeObject(values);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        if (in.readBoolean()) {
            int w = in.readInt(), h = in.readInt();
            int[] p = (int[]) in.readObject();
            LayersData = newImage(w, h);
            LayersData.setRGB(0, 0, w, h, p, 0, w);
        }
        if (in.readBoolean()) {
            String text = (String) in.readObject();
            boolean antiAliasing = in.readBoolean();
            boolean i18n = in.readBoolean();
            Object[] values = (Object[]) in.readObject();
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            for (int i = 0; i < TEXT_KEYS.length; i++)
                if (values[i] != null) attrs.addAttribute(TEXT_KEYS[i], values[i]);
            scaledTextPane = new ScaledTextPane(1f);
            if (i18n) scaledTextPane.getDocument().putProperty("i18n", Boolean.TRUE);
            scaledTextPane.setText(text);
            scaledTextPane.getStyledDocument().setParagraphAttributes(0, text.length(), attrs, true);
            scaledTextPane.AntiAliasing = antiAliasing;
            scaledTextPane.setVisible(false);
            listenToText();
        }
    }
}
