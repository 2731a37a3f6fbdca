package calremex;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

// Layers window: the layer titles, top layer first; picking a row selects that layer.
// Owner of the editor's dialogs.
public class lay_frame extends JFrame {
  Layers_Repository Layers;
  JPanel ImagePane;
  Main_Panel mainPanel;
  JList<String> jList_layers = new JList<String>();
  JScrollPane jScrollPane_layers = new JScrollPane();

  public lay_frame(Layers_Repository Layers, JPanel ImagePane, History history, Main_Panel mainPanel) {
    this.Layers = Layers;
    this.ImagePane = ImagePane;
    this.mainPanel = mainPanel;
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    setTitle("Layers");
    jList_layers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList_layers.addListSelectionListener(e -> jList_layers_valueChanged(e));
    jScrollPane_layers.getViewport().add(jList_layers);
    jScrollPane_layers.setPreferredSize(new Dimension(200, 300));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jScrollPane_layers, BorderLayout.CENTER);
  }

  // The picture currently shown: Main_Panel replaces its Layers object on open/undo/loads.
  Layers_Repository currentLayers() {
    if (mainPanel != null && mainPanel.Layers != null) return mainPanel.Layers;
    return Layers;
  }

  void jList_layers_valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) return;
    Layers_Repository L = currentLayers();
    int row = jList_layers.getSelectedIndex();
    if (L == null || row < 0) return;
    int layer = L.GetLayersCount() - 1 - row;
    // rows out of date or already the selected layer (Main_Panel's own setSelectedIndex): nothing to do
    if (layer < 0 || layer == L.SelectedLayer) return;
    L.SetSelectedLayer(layer);
    if (ImagePane != null) ImagePane.repaint();
  }
}
