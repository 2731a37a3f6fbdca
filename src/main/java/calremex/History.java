package calremex;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Undo/redo: serialized snapshots of the picture, at most Steps + 1 of them, and the index of the
 * current one. Zoom and selection are kept out of the snapshot bytes, so a mere change of either
 * does not count as an edit; the selection is kept beside each snapshot.
 */
public class History {

    int Steps;
    Main_Panel mainPanel;
    private ArrayList<byte[]> States = new ArrayList<byte[]>();
    private ArrayList<Integer> Selected = new ArrayList<Integer>();
    private int Index = -1;
    // the live picture may differ from the state at Index (a text or shape edit is under way)
    private boolean edited;

    /** Called while mainPanel is still being initialised: only the references are kept. */
    public History(int steps, Main_Panel mainPanel, Layers_Repository L) {
        Steps = steps;
        this.mainPanel = mainPanel;
        Clear(L);
    }

    public void addNewLayers(Layers_Repository L) {
        push(L);
        edited = false;
    }

    /** Called before a text edit. */
    public void saveTextLayer(Layers_Repository L) {
        push(L);
        edited = true;
    }

    /** Called before a shape edit. */
    public void saveShapeLayer(Layers_Repository L) {
        push(L);
        edited = true;
    }

    /** Records the picture after a layer was moved by the mouse or the keyboard. */
    public void addMoveLayer(int layer, Point p) {
        // the mouse handler makes a dragged size the layer's own only after this call
        Layer l = mainPanel.Layers.Layers[layer];
        if (l.LayersData != null && (l.LayersData.getWidth() != l.Width || l.LayersData.getHeight() != l.Height)) l.StopResizing();
        addNewLayers(mainPanel.Layers);
    }

    /** Records the picture after a layer went down (6) or up (7) the stack. */
    public void SaveMoveLayer(int move, Layers_Repository L) {
        addNewLayers(L);
    }

    public Layers_Repository Undo(Layers_Repository L) {
        if (edited) push(L);
        edited = false;
        if (Index > 0) Index--;
        return restore(L);
    }

    public Layers_Repository Redo(Layers_Repository L) {
        if (Index < States.size() - 1) Index++;
        return restore(L);
    }

    public void Clear(Layers_Repository L) {
        States.clear();
        Selected.clear();
        States.add(bytes(L));
        Selected.add(L.SelectedLayer);
        Index = 0;
        edited = false;
    }

    /** Adds L after the current state, dropping the redo states; nothing if L equals the current state. */
    private void push(Layers_Repository L) {
        byte[] s = bytes(L);
        if (Arrays.equals(s, States.get(Index))) {
            Selected.set(Index, L.SelectedLayer);
            return;
        }
        while (States.size() > Index + 1) {
            States.remove(States.size() - 1);
            Selected.remove(Selected.size() - 1);
        }
        States.add(s);
        Selected.add(L.SelectedLayer);
        while (States.size() > Steps + 1) {
            States.remove(0);
            Selected.remove(0);
        }
        Index = States.size() - 1;
    }

    private byte[] bytes(Layers_Repository L) {
        float zoom = L.ImageZoom;
        int selected = L.SelectedLayer;
        L.ImageZoom = 1;
        L.SelectedLayer = -1;
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(b);
            out.writeObject(L);
            out.close();
            return b.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            L.ImageZoom = zoom;
            L.SelectedLayer = selected;
        }
    }

    /** A fresh copy of the current state, made ready for the editor in place of old. */
    private Layers_Repository restore(Layers_Repository old) {
        Layers_Repository L;
        try {
            L = (Layers_Repository) new ObjectInputStream(new ByteArrayInputStream(States.get(Index))).readObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        L.ImageZoom = mainPanel.ImageZoom;
        // the background is a setting (the page's setBackGround), not an edit: it stays as it is
        L.Background = old.Background;
        L.SelectedLayer = Selected.get(Index);
        L.addChangeSelectedLayerActionListener(mainPanel.ChangeSelectedLayerActionListener);
        mainPanel.layers_frame.Layers = L;
        // the text panes of the old picture leave the image panel, those of the copy wait hidden in it
        for (int i = 0; i < old.LayersCount; i++) {
            ScaledTextPane p = old.Layers[i].scaledTextPane;
            if (p != null && p.getParent() != null) p.getParent().remove(p);
        }
        for (int i = 0; i < L.LayersCount; i++) {
            Layer l = L.Layers[i];
            if (l.scaledTextPane != null) {
                l.ImageZoom = mainPanel.ImageZoom;
                l.scaledTextPane.setVisible(false);
                mainPanel.ImagePanel.add(l.scaledTextPane);
            }
        }
        return L;
    }
}
