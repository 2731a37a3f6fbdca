package calremex;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The picture: a canvas of ImageWidth x ImageHeight and a stack of layers, index 0 at the bottom.
 */
public class Layers_Repository implements Serializable {

    private static final long serialVersionUID = 1L;

    int ImageWidth, ImageHeight;
    float ImageZoom = 1;
    Color Background = Color.white;
    Layer[] Layers;
    int LayersCount;
    int SelectedLayer = -1;
    private transient ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();

    public Layers_Repository(int width, int height, int maxLayers) {
        ImageWidth = width;
        ImageHeight = height;
        Layers = new Layer[maxLayers];
    }

    public int GetImageWidth() {
        return ImageWidth;
    }

    public int GetImageHeight() {
        return ImageHeight;
    }

    public void SetImageWidth(int w) {
        ImageWidth = w;
    }

    public void SetImageHeight(int h) {
        ImageHeight = h;
    }

    public int GetLayersCount() {
        return LayersCount;
    }

    public int GetSelectedLayer() {
        return SelectedLayer;
    }

    /** Selects layer i (-1: none) and tells the listeners. */
    public void SetSelectedLayer(int i) {
        SelectedLayer = i;
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "SelectedLayer");
        for (ActionListener l : listeners) l.actionPerformed(e);
    }

    public void addChangeSelectedLayerActionListener(ActionListener l) {
        // the page's image loads register the listener again on the picture that already has it
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void AddLayer(Image img, int x, int y, String title) {
        add(new Layer(img, x, y, title));
    }

    public void AddLayer(Image img, int x, int y, String title, boolean enabled) {
        Layer l = new Layer(img, x, y, title);
        l.Enabled = enabled;
        add(l);
    }

    /** Adds a text layer at ImagePanel coordinates x,y and selects it. */
    public void AddScaledTextLayer(ScaledTextPane pane, int x, int y, String title) {
        // x,y are ImagePanel coordinates at the zoom the pane was made for (a project read back
        // keeps the zoom it was saved at in ImageZoom)
        float zoom = ((Number) pane.getDocument().getProperty(ScaledEditorKit.ZOOM_FACTOR)).floatValue();
        add(new Layer(pane, (int) (x / zoom), (int) (y / zoom), zoom, title));
        SetSelectedLayer(LayersCount - 1);
    }

    public void AddShapeLayer(int type, int x, int y, int w, int h, int LineType, int LineWidth,
                              Color LineColor, Color FillColor, int DashType, int CornerRadius,
                              boolean Fill, String title) {
        add(new Layer(type, x, y, w, h, LineType, LineWidth, LineColor, FillColor, DashType,
                CornerRadius, Fill, title));
    }

    private void add(Layer l) {
        Layers[LayersCount++] = l;
    }

    public void Delete(int i) {
        System.arraycopy(Layers, i + 1, Layers, i, LayersCount - i - 1);
        Layers[--LayersCount] = null;
        if (SelectedLayer == i) SetSelectedLayer(-1);
        else if (SelectedLayer > i) SelectedLayer--;
    }

    public void DeleteAll() {
        Arrays.fill(Layers, null);
        LayersCount = 0;
        SetSelectedLayer(-1);
    }

    /** Swaps layer i with the one above it. */
    public void MoveUp(int i) {
        if (i < LayersCount - 1) swap(i, i + 1);
    }

    /** Swaps layer i with the one below it. */
    public void MoveDown(int i) {
        if (i > 0) swap(i, i - 1);
    }

    private void swap(int i, int j) {
        Layer l = Layers[i];
        Layers[i] = Layers[j];
        Layers[j] = l;
        if (SelectedLayer == i) SelectedLayer = j;
        else if (SelectedLayer == j) SelectedLayer = i;
    }

    public void MoveToFront(int i) {
        move(i, LayersCount - 1);
    }

    public void MoveToBack(int i) {
        move(i, 0);
    }

    /** Moves layer i to index to, the layers between shift by one. */
    private void move(int i, int to) {
        Layer l = Layers[i];
        if (i < to) System.arraycopy(Layers, i + 1, Layers, i, to - i);
        else System.arraycopy(Layers, to, Layers, to + 1, i - to);
        Layers[to] = l;
        if (SelectedLayer == i) SelectedLayer = to;
        else if (i < to && SelectedLayer > i && SelectedLayer <= to) SelectedLayer--;
        else if (i > to && SelectedLayer >= to && SelectedLayer < i) SelectedLayer++;
    }

    /** Layer titles, top layer first. */
    public String[] GetTitles() {
        String[] t = new String[LayersCount];
        for (int i = 0; i < LayersCount; i++) t[i] = Layers[LayersCount - 1 - i].Title;
        return t;
    }

    /**
     * Paints the picture scaled by zoom. On screen a text layer being edited is left out: its live
     * pane shows the text.
     */
    public void PaintAll(Graphics g, ImageObserver obs, float zoom, boolean background, boolean onScreen) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(zoom, zoom);
        if (background) {
            g2.setColor(Background);
            g2.fillRect(0, 0, ImageWidth, ImageHeight);
        }
        for (int i = 0; i < LayersCount; i++) {
            Layer l = Layers[i];
            if (l.isShadow) {
                Graphics2D gs = (Graphics2D) g2.create();
                if (l.Shadow.isTransparency) gs.setComposite(alpha(l.Shadow.transparencySize));
                gs.drawImage(l.Shadow.LayersData, l.LayersX + l.displaceXShadow, l.LayersY + l.displaceYShadow,
                        l.Width, l.Height, obs);
                gs.dispose();
            }
            Graphics2D gl = (Graphics2D) g2.create();
            if (l.isTransparency) gl.setComposite(alpha(l.transparencySize));
            if (l.getType() == 1) {
                if (!(onScreen && l.EditingText)) {
                    gl.translate(l.LayersX, l.LayersY);
                    l.scaledTextPane.paintText(gl, l.Width, l.Height);
                }
            } else {
                gl.drawImage(l.LayersData, l.LayersX, l.LayersY, l.Width, l.Height, obs);
            }
            gl.dispose();
        }
        g2.dispose();
    }

    private static AlphaComposite alpha(int opacity) {
        return AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity / 255f);
    }

    /** Frame and the eight handles of the selected layer at x,y; G2 is already zoomed. */
    public void DrawExternalFrame(int x, int y, Graphics2D G2) {
        Layer l = Layers[SelectedLayer];
        Graphics2D g = (Graphics2D) G2.create();
        // a fit zoom is 0 or negative when the viewport is 10 px or less across
        double zoom = Math.abs(g.getTransform().getScaleX());
        g.setStroke(new BasicStroke((float) (1 / (zoom > 0 ? zoom : 1))));
        g.setColor(Color.black);
        g.draw(new Rectangle2D.Double(x, y, l.Width, l.Height));
        int x2 = x + l.Width - 1, y2 = y + l.Height - 1, x3 = x + l.Width / 2, y3 = y + l.Height / 2;
        int[][] handles = {{x, y}, {x, y2}, {x2, y}, {x2, y2}, {x3, y}, {x3, y2}, {x, y3}, {x2, y3}};
        for (int[] h : handles) {
            // the same 5 x 5 box around the point that the cursor hit test uses
            Rectangle2D r = new Rectangle2D.Double(h[0] - 2, h[1] - 2, 5, 5);
            g.setColor(Color.white);
            g.fill(r);
            g.setColor(Color.black);
            g.draw(r);
        }
        g.dispose();
    }

    /** The canvas becomes r; raster and shape layers lose what falls outside it. */
    public void CropAll(Rectangle r) {
        ImageWidth = Math.max(1, r.width);
        ImageHeight = Math.max(1, r.height);
        Rectangle canvas = new Rectangle(0, 0, ImageWidth, ImageHeight);
        for (int i = LayersCount - 1; i >= 0; i--) {
            Layer l = Layers[i];
            l.LayersX -= r.x;
            l.LayersY -= r.y;
            if (l.getType() == 1) continue;
            Rectangle box = new Rectangle(l.LayersX, l.LayersY, l.Width, l.Height);
            Rectangle keep = box.intersection(canvas);
            if (keep.isEmpty()) {
                Delete(i);
            } else if (!keep.equals(box)) {
                // a cut shape can no longer be redrawn from its parameters
                BufferedImage part = (BufferedImage) l.CopyFromLayer(keep);
                l.Rasterize();
                l.LayersData = part;
                l.LayersX = keep.x;
                l.LayersY = keep.y;
                l.Width = keep.width;
                l.Height = keep.height;
                l.StopResizing();
            }
        }
    }

    /** Resizes every layer and its position by the percentages; the canvas size is left alone. */
    public void ResizeAll(double wPercent, double hPercent, int interpolation) {
        for (int i = 0; i < LayersCount; i++) {
            Layer l = Layers[i];
            l.Resize(wPercent, hPercent, interpolation, true);
            l.LayersX = (int) Math.round(l.LayersX * wPercent / 100.0);
            l.LayersY = (int) Math.round(l.LayersY * hPercent / 100.0);
        }
    }

    /** Rotates the whole picture; the canvas becomes the bounding box of the rotated canvas. */
    public void RotateAll(int angle, int direction) {
        double a = Math.toRadians(direction == 1 ? -angle : angle);
        double cos = Math.cos(a), sin = Math.sin(a);
        Dimension d = Layer.rotatedSize(ImageWidth, ImageHeight, a);
        double cx = ImageWidth / 2.0, cy = ImageHeight / 2.0;
        for (int i = 0; i < LayersCount; i++) {
            Layer l = Layers[i];
            double lx = l.LayersX + l.Width / 2.0 - cx, ly = l.LayersY + l.Height / 2.0 - cy;
            l.Rotate(angle, direction);
            double nx = lx * cos - ly * sin + d.width / 2.0, ny = lx * sin + ly * cos + d.height / 2.0;
            l.LayersX = (int) Math.round(nx - l.Width / 2.0);
            l.LayersY = (int) Math.round(ny - l.Height / 2.0);
        }
        ImageWidth = d.width;
        ImageHeight = d.height;
    }

    /** The canvas becomes the bounding box of all layers. */
    public void FitCanvas() {
        Rectangle box = null;
        for (int i = 0; i < LayersCount; i++) {
            Rectangle r = new Rectangle(Layers[i].LayersX, Layers[i].LayersY, Layers[i].Width, Layers[i].Height);
            box = box == null ? r : box.union(r);
        }
        for (int i = 0; i < LayersCount; i++) {
            Layers[i].LayersX -= box.x;
            Layers[i].LayersY -= box.y;
        }
        ImageWidth = box.width;
        ImageHeight = box.height;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        listeners = new ArrayList<ActionListener>();
    }
}
