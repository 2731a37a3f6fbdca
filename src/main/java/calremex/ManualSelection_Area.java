/*
 * Lets the user draw a freehand outline over one rectangle of the picture and returns it in
 * picture coordinates. The component sits at that rectangle scaled by zoom. A press drops any old
 * outline and starts a new one, drags add points through addPoint, and the release adds a last
 * point and closes the outline. paintComponent draws the path twice, solid white under dashed
 * black, so it shows on light and dark pixels, and getPolygon undoes the zoom and adds the
 * rectangle's origin back.
 */
package calremex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * Lasso over the selected layer's box. Pressing starts a new outline, dragging adds points,
 * releasing closes it. Points are kept in component (panel) coordinates.
 */
public class ManualSelection_Area extends JComponent {

    private final int pictureX, pictureY;
    private final float zoom;
    private Polygon outline = new Polygon();
    private boolean closed;

    public ManualSelection_Area(int x, int y, int w, int h, float zoom) {
        this.pictureX = x;
        this.pictureY = y;
        this.zoom = zoom;
        // Bounds are the picture rectangle times zoom, each value rounded: x=10 and w=25 at zoom
        // 1.5 give a box at 15 that is 38 px wide.
        setBounds(Math.round(x * zoom), Math.round(y * zoom), Math.round(w * zoom), Math.round(h * zoom));
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
        MouseHandler handler = new MouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    /** The closed outline in picture coordinates, or null with fewer than 3 points. */
    public Polygon getPolygon() {
        // A click with no drag adds the same point on press and on release, and addPoint stores it
        // once, so this returns null.
        if (outline.npoints < 3) return null;
        Polygon p = new Polygon();
        // Each point is divided by zoom and shifted by the picture origin: panel x=15 at zoom 2
        // with pictureX=10 gives 10+round(7.5)=18.
        for (int i = 0; i < outline.npoints; i++)
            p.addPoint(pictureX + Math.round(outline.xpoints[i] / zoom), pictureY + Math.round(outline.ypoints[i] / zoom));
        return p;
    }

    // Adds a point kept inside the component, skipping repeats.
    private void addPoint(MouseEvent e) {
        // Clamped to 0..size-1, so dragging past an edge keeps the point on the box border.
        int x = Math.max(0, Math.min(getWidth() - 1, e.getX()));
        int y = Math.max(0, Math.min(getHeight() - 1, e.getY()));
        int n = outline.npoints;
        if (n == 0 || outline.xpoints[n - 1] != x || outline.ypoints[n - 1] != y) outline.addPoint(x, y);
        repaint();
    }

    protected void paintComponent(Graphics g) {
        if (outline.npoints < 2) return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.white);
        drawOutline(g2);
        g2.setColor(Color.black);
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{4, 4}, 0));
        drawOutline(g2);
        g2.dispose();
    }

    private void drawOutline(Graphics2D g2) {
        // The segment back to the first point is drawn only after release; while dragging, the
        // path stays open.
        if (closed) g2.drawPolygon(outline);
        else g2.drawPolyline(outline.xpoints, outline.ypoints, outline.npoints);
    }

    private class MouseHandler extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            outline = new Polygon();
            closed = false;
            addPoint(e);
        }

        public void mouseDragged(MouseEvent e) {
            if (!closed) addPoint(e);
        }

        public void mouseReleased(MouseEvent e) {
            if (closed) return;
            addPoint(e);
            closed = true;
            repaint();
        }
    }
}
