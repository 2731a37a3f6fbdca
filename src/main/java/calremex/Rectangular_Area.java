/*
 * Shows a dashed frame that the user moves or resizes with the mouse, and reports it in picture
 * coordinates through getRect. mouseMoved sets the cursor from the sides under the pointer.
 * mousePressed stores the grabbed sides, the press point and the bounds at that moment. Each drag
 * rebuilds the bounds from those stored values plus the total offset, so rounding never builds up.
 * mouseReleased clears the press point, and later drags then do nothing until the next press.
 */
package calremex;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;

/**
 * Rectangular frame on ImagePanel (crop area, copy area). Its bounds are the frame in panel
 * coordinates: dragging inside moves it, dragging within EDGE px of a side or corner resizes it.
 */
public class Rectangular_Area extends JComponent {

    private static final int EDGE = 4;   // width of the resize zone, panel px
    private static final int MIN = 6;    // smallest side, panel px
    private final float zoom;
    private int mode;                    // bits: 1 left, 2 right, 4 top, 8 bottom; 0 move
    private Point pressPoint;            // press point in parent coordinates
    private Rectangle pressBounds;

    public Rectangular_Area(int w, int h, float zoom) {
        this.zoom = zoom;
        // Each side is at least MIN panel px, even when the picture size scales below it: w=2 at
        // zoom 1 still gives a frame 6 px wide.
        setBounds(0, 0, Math.max(MIN, Math.round(w * zoom)), Math.max(MIN, Math.round(h * zoom)));
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setOpaque(false);
        MouseHandler handler = new MouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    /** The frame in picture coordinates. */
    public Rectangle getRect() {
        // Divides by zoom and rounds: x=25 at zoom 2 gives round(12.5)=13.
        return new Rectangle(Math.round(getX() / zoom), Math.round(getY() / zoom),
                Math.round(getWidth() / zoom), Math.round(getHeight() / zoom));
    }

    // Which sides the point (component coordinates) grabs.
    private int modeAt(int x, int y) {
        int m = 0;
        // Left and top are checked first, so a frame narrower than 2*EDGE never yields left and
        // right together. A corner sums two bits, such as 5 for top-left.
        if (x < EDGE) m |= 1; else if (x >= getWidth() - EDGE) m |= 2;
        if (y < EDGE) m |= 4; else if (y >= getHeight() - EDGE) m |= 8;
        return m;
    }

    private static int cursorFor(int m) {
        switch (m) {
            case 1: return Cursor.W_RESIZE_CURSOR;
            case 2: return Cursor.E_RESIZE_CURSOR;
            case 4: return Cursor.N_RESIZE_CURSOR;
            case 8: return Cursor.S_RESIZE_CURSOR;
            case 5: return Cursor.NW_RESIZE_CURSOR;
            case 6: return Cursor.NE_RESIZE_CURSOR;
            case 9: return Cursor.SW_RESIZE_CURSOR;
            case 10: return Cursor.SE_RESIZE_CURSOR;
            // Mode 0, the inside of the frame, gets the move cursor.
            default: return Cursor.MOVE_CURSOR;
        }
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.white);
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g2.setColor(Color.black);
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{4, 4}, 0));
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g2.dispose();
    }

    private class MouseHandler extends MouseAdapter {
        public void mouseMoved(MouseEvent e) {
            setCursor(Cursor.getPredefinedCursor(cursorFor(modeAt(e.getX(), e.getY()))));
        }

        public void mousePressed(MouseEvent e) {
            mode = modeAt(e.getX(), e.getY());
            pressPoint = new Point(getX() + e.getX(), getY() + e.getY());
            pressBounds = getBounds();
        }

        public void mouseDragged(MouseEvent e) {
            if (pressPoint == null) return;
            // Work in parent coordinates: the component itself moves while dragging.
            int dx = getX() + e.getX() - pressPoint.x, dy = getY() + e.getY() - pressPoint.y;
            Rectangle r = new Rectangle(pressBounds);
            if (mode == 0) {
                r.translate(dx, dy);
            } else {
                // For the left edge, dx is capped at width-MIN so the right side stays put: a
                // frame 50 wide dragged 60 px right gets dx 44 and width 6.
                if ((mode & 1) != 0) { dx = Math.min(dx, r.width - MIN); r.x += dx; r.width -= dx; }
                // The right edge only changes the width, which never goes below MIN.
                if ((mode & 2) != 0) r.width = Math.max(MIN, r.width + dx);
                if ((mode & 4) != 0) { dy = Math.min(dy, r.height - MIN); r.y += dy; r.height -= dy; }
                if ((mode & 8) != 0) r.height = Math.max(MIN, r.height + dy);
            }
            Rectangle old = getBounds();
            setBounds(r);
            // The parent repaints the old area so that the frame's previous outline is erased.
            getParent().repaint(old.x, old.y, old.width, old.height);
            repaint();
        }

        public void mouseReleased(MouseEvent e) {
            pressPoint = null;
        }
    }
}
