package calremex;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Styled editor kit whose section view shows the text scaled by the document property
 * "ZOOM_FACTOR" (a Double, 1.0 when absent). The text is laid out at zoom 1, so the text of a
 * pane looks the same at every zoom, only bigger or smaller. A client property "ZOOM_FACTOR" on
 * the pane, when set, is used instead of the document's (an off-screen pane sharing the document
 * can so draw it at zoom 1).
 */
public class ScaledEditorKit extends StyledEditorKit {

    static final String ZOOM_FACTOR = "ZOOM_FACTOR";

    private final ViewFactory factory = new ScaledViewFactory();

    // The flag is not read: the callers' code passes one, and every pane of this kit is scaled.
    public ScaledEditorKit(boolean scaled) {
    }

    public ViewFactory getViewFactory() {
        return factory;
    }

    // The usual styled views, with a scaled view for the section (the root element).
    class ScaledViewFactory implements ViewFactory {
        public View create(Element elem) {
            if (AbstractDocument.SectionElementName.equals(elem.getName())) {
                return new ScaledView(elem);
            }
            return ScaledEditorKit.super.getViewFactory().create(elem);
        }
    }

    /**
     * Vertical box of paragraphs. Its children are laid out and painted at zoom 1; this view
     * maps between their coordinates and the pane's (zoomed) ones.
     */
    static class ScaledView extends BoxView {

        ScaledView(Element elem) {
            super(elem, View.Y_AXIS);
        }

        double getZoom() {
            Object z = ((JComponent) getContainer()).getClientProperty(ZOOM_FACTOR);
            if (z == null) {
                z = getDocument().getProperty(ZOOM_FACTOR);
            }
            return z == null ? 1.0 : ((Number) z).doubleValue();
        }

        // Allocation of the children at zoom 1, with its origin kept at (0,0) of the zoomed box.
        private Rectangle unscaled(Shape a, double z) {
            Rectangle r = a.getBounds();
            return new Rectangle(0, 0, (int) Math.round(r.width / z), (int) Math.round(r.height / z));
        }

        private Rectangle scaled(Shape s, Shape a, double z) {
            Rectangle r = s.getBounds();
            Rectangle o = a.getBounds();
            int x0 = (int) Math.floor(r.x * z);
            int y0 = (int) Math.floor(r.y * z);
            int x1 = (int) Math.ceil((r.x + r.width) * z);
            int y1 = (int) Math.ceil((r.y + r.height) * z);
            return new Rectangle(o.x + x0, o.y + y0, x1 - x0, y1 - y0);
        }

        public void paint(Graphics g, Shape allocation) {
            double z = getZoom();
            Rectangle a = allocation.getBounds();
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.translate(a.x, a.y);
                g2.scale(z, z);
                super.paint(g2, unscaled(a, z));
            } finally {
                g2.dispose();
            }
        }

        // The text is never wrapped: a box narrower than the text just clips it.
        protected void layout(int width, int height) {
            double z = getZoom();
            int w = Math.max((int) Math.round(width / z), (int) super.getPreferredSpan(X_AXIS));
            super.layout(w, (int) Math.round(height / z));
        }

        public float getPreferredSpan(int axis) {
            return (float) Math.ceil(super.getPreferredSpan(axis) * getZoom());
        }

        public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
            double z = getZoom();
            return scaled(super.modelToView(pos, unscaled(a, z), b), a, z);
        }

        public Shape modelToView(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a)
                throws BadLocationException {
            double z = getZoom();
            return scaled(super.modelToView(p0, b0, p1, b1, unscaled(a, z)), a, z);
        }

        public int viewToModel(float x, float y, Shape a, Position.Bias[] bias) {
            double z = getZoom();
            Rectangle r = a.getBounds();
            return super.viewToModel((float) ((x - r.x) / z), (float) ((y - r.y) / z), unscaled(a, z), bias);
        }

        public int getNextVisualPositionFrom(int pos, Position.Bias b, Shape a, int direction,
                                             Position.Bias[] biasRet) throws BadLocationException {
            return super.getNextVisualPositionFrom(pos, b, unscaled(a, getZoom()), direction, biasRet);
        }
    }
}
