package calremex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

/**
 * Transparent text pane of a text layer. It shows its styled text at the picture's zoom (the
 * document property "ZOOM_FACTOR") and sizes itself to the zoomed text. paintText draws the same
 * text at zoom 1, for the layer's picture.
 */
public class ScaledTextPane extends JTextPane {

    private static final String ZOOM_FACTOR = ScaledEditorKit.ZOOM_FACTOR;

    /** Text antialiasing when painting, on screen and in paintText. */
    public boolean AntiAliasing = true;

    // Resizes the pane when its text changes; follows the document in setDocument.
    private transient DocumentListener sizeListener;
    // Off-screen pane that lends its views to paintText and getTextSize.
    private transient JTextPane renderPane;
    private transient StyledDocument renderBlank;

    public ScaledTextPane(float zoom) {
        super();
        getDocument().putProperty(ZOOM_FACTOR, Double.valueOf(zoom));
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        setMargin(new Insets(0, 0, 0, 0));
        setBackground(new Color(0, 0, 0, 0));
        putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, textHint());
        // Added after the views' listener, so it is told first: the views then measure the
        // changed text with the current antialiasing.
        sizeListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged();
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged();
            }

            public void changedUpdate(DocumentEvent e) {
                textChanged();
            }
        };
        getDocument().addDocumentListener(sizeListener);
    }

    protected EditorKit createDefaultEditorKit() {
        return new ScaledEditorKit(false);
    }

    /** Replaces the document (also done by setEditorKit) and keeps the current zoom in it. */
    public void setDocument(Document doc) {
        // While the JTextPane constructor installs the first documents, old is null or has no
        // zoom yet, and sizeListener is not made yet.
        Document old = getDocument();
        Object zoom = old == null ? null : old.getProperty(ZOOM_FACTOR);
        if (sizeListener != null) {
            old.removeDocumentListener(sizeListener);
        }
        super.setDocument(doc);
        if (zoom != null) {
            doc.putProperty(ZOOM_FACTOR, zoom);
        }
        if (sizeListener != null) {
            doc.addDocumentListener(sizeListener);
            textChanged();
        }
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            autoSize();
        }
    }

    private void textChanged() {
        putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, textHint());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                autoSize();
            }
        });
    }

    // The pane's preferred size at the current zoom.
    private void autoSize() {
        setSize(getPreferredSize());
        repaint();
    }

    /** The text's preferred size at zoom 1 (an empty text is one caret wide and one line high). */
    public Dimension getTextSize() {
        JTextPane p = attachRenderPane();
        try {
            p.setSize(0, 0); // unsized: measure the unwrapped text
            return p.getPreferredSize();
        } finally {
            detachRenderPane();
        }
    }

    /**
     * Draws the styled text at zoom 1 into the box (0,0,width,height) of g. The pane itself is
     * left alone: the text is drawn by an off-screen pane sharing the document, so the zoom,
     * size, selection and caret of this pane play no part.
     */
    public void paintText(Graphics2D g, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        JTextPane p = attachRenderPane();
        Graphics2D g2 = (Graphics2D) g.create();
        Document doc = p.getDocument();
        try {
            g2.clipRect(0, 0, width, height);
            setTextHints(p, g2);
            p.setSize(width, height);
            View root = p.getUI().getRootView(p);
            if (doc instanceof AbstractDocument) {
                ((AbstractDocument) doc).readLock();
            }
            try {
                root.paint(g2, new Rectangle(0, 0, width, height));
            } finally {
                if (doc instanceof AbstractDocument) {
                    ((AbstractDocument) doc).readUnlock();
                }
            }
        } finally {
            g2.dispose();
            detachRenderPane();
        }
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            setTextHints(this, g2);
            super.paintComponent(g2);
        } finally {
            g2.dispose();
        }
    }

    // Text antialiasing on or off, both on g and on the pane (Swing's text drawing takes the
    // pane's hint over the graphics'; i18n text is measured and drawn with the hint the pane had
    // when its views last took in a change).
    private void setTextHints(JTextPane p, Graphics2D g) {
        p.putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, textHint());
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, textHint());
    }

    private Object textHint() {
        return AntiAliasing ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON
                : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
    }

    // Gives this pane's document to the off-screen pane, whose views draw it at zoom 1.
    private JTextPane attachRenderPane() {
        if (renderPane == null) {
            renderPane = new JTextPane();
            renderPane.setEditorKit(new ScaledEditorKit(false));
            renderPane.setOpaque(false);
            renderPane.setBorder(BorderFactory.createEmptyBorder());
            renderPane.setMargin(new Insets(0, 0, 0, 0));
            renderPane.putClientProperty(ZOOM_FACTOR, Double.valueOf(1.0));
            renderBlank = renderPane.getStyledDocument();
        }
        // Same font and colour as this pane, so that taking the document does not change its
        // default style.
        renderPane.setFont(getFont());
        renderPane.setForeground(getForeground());
        renderPane.setComponentOrientation(getComponentOrientation());
        renderPane.putClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING, textHint());
        renderPane.setDocument(getStyledDocument());
        return renderPane;
    }

    // Takes the document back from the off-screen pane, which would otherwise keep listening to it.
    private void detachRenderPane() {
        renderPane.setDocument(renderBlank);
    }
}
