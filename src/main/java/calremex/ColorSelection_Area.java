package calremex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import javax.swing.JComponent;

/**
 * Magic wand over a layer's box. A click selects every pixel of the layer's LayersData whose
 * R, G, B and A each differ from the clicked pixel's by at most the tolerance.
 */
public class ColorSelection_Area extends JComponent {

    private static final int OVERLAY = new Color(0, 120, 255, 110).getRGB();
    private final Layer layer;
    private final int tolerance;
    private final float zoom;
    private boolean[] selected;          // per LayersData pixel, row by row; null when nothing is selected
    private int selW, selH;
    private BufferedImage overlay;       // selected pixels tinted, drawn scaled to the bounds

    public ColorSelection_Area(Layer layer, int tolerance, float zoom) {
        this.layer = layer;
        this.tolerance = tolerance;
        this.zoom = zoom;
        setBounds(Math.round(layer.LayersX * zoom), Math.round(layer.LayersY * zoom),
                Math.round(layer.Width * zoom), Math.round(layer.Height * zoom));
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                select(e.getX(), e.getY());
            }
        });
    }

    /** Whether LayersData pixel (x, y) is selected. */
    public boolean isSelected(int x, int y) {
        return selected != null && x >= 0 && y >= 0 && x < selW && y < selH && selected[y * selW + x];
    }

    // Selects by the colour under component point (cx, cy).
    private void select(int cx, int cy) {
        BufferedImage data = layer.LayersData;
        if (data == null) return;        // a text layer: nothing to pick from
        int w = data.getWidth(), h = data.getHeight();
        int px = (int) Math.floor(cx / zoom * w / layer.Width);
        int py = (int) Math.floor(cy / zoom * h / layer.Height);
        int[] argb = data.getRGB(0, 0, w, h, null, 0, w);
        int c = argb[py * w + px];
        selected = new boolean[w * h];
        selW = w;
        selH = h;
        overlay = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < argb.length; i++) {
            if (near(argb[i], c)) {
                selected[i] = true;
                overlay.setRGB(i % w, i / w, OVERLAY);
            }
        }
        repaint();
    }

    private boolean near(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8)
            if (Math.abs(((a >>> shift) & 0xff) - ((b >>> shift) & 0xff)) > tolerance) return false;
        return true;
    }

    protected void paintComponent(Graphics g) {
        if (overlay != null) g.drawImage(overlay, 0, 0, getWidth(), getHeight(), null);
    }
}
