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
  JList jList_layers = new JList();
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
    jList_layers.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        jList_layers_valueChanged(e);
      }
    });
    jScrollPane_layers.getViewport().add(jList_layers);
    jScrollPane_layers.setPreferredSize(new Dimension(200, 300));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(jScrollPane_layers, BorderLayout.CENTER);
  }

  // Acts on mainPanel.Layers, the picture shown: Main_Panel replaces its Layers object on open/undo/loads.
  void jList_layers_valueChanged(ListSelectionEvent e) {
    if (e.getValueIsAdjusting()) return;
    int row = jList_layers.getSelectedIndex();
    int layer = mainPanel.Layers.GetLayersCount() - 1 - row;
    // no row (setListData clears the selection) or already the selected layer (Main_Panel's own setSelectedIndex): nothing to do
    if (row < 0 || layer == mainPanel.Layers.SelectedLayer) return;
    mainPanel.Layers.SetSelectedLayer(layer);
    ImagePane.repaint();
  }
}
