/*
 * Previews opacity on the selected layer while the slider moves, then keeps it or restores the old
 * value. ShowDialog hands the layer to the slider listener through the layer field only while the
 * dialog is shown. During that time each slider change sets the layer's isTransparency and
 * transparencySize and repaints the image pane. On Cancel or close, the two saved values are
 * written back. ImagePane and layer are shared between ShowDialog and the listener, so ImagePane
 * must be set before layer becomes non-null.
 */
package calremex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/** Opacity (1..255) of the selected layer, previewed while the slider moves. */
public class SetTransparency_Dialog extends JDialog {
  JPanel contentPane = new JPanel();
  JLabel jLabel1 = new JLabel();
  /**
   * The slider covers 1 to 255 and starts at 255, fully opaque.
   */
  JSlider jSlider_Transparency = new JSlider(1, 255, 255);
  JButton jButton_Cancel = new JButton();
  JButton jButton_OK = new JButton();
  boolean OK;
  Layer layer; // the layer being changed while the dialog is shown
  JPanel ImagePane;

  public SetTransparency_Dialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    contentPane.setLayout(null);
    contentPane.setPreferredSize(new Dimension(340, 105));
    jLabel1.setText("Opacity:");
    jLabel1.setBounds(new Rectangle(12, 14, 88, 17));
    jSlider_Transparency.setBounds(new Rectangle(100, 5, 230, 45));
    // With the slider's minimum of 1 and a spacing of 254, the standard labels land at 1 and 255,
    // marking only the two ends.
    jSlider_Transparency.setLabelTable(jSlider_Transparency.createStandardLabels(254));
    jSlider_Transparency.setPaintLabels(true);
    jSlider_Transparency.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSlider_Transparency_stateChanged(e);
      }
    });
    jButton_Cancel.setText("Cancel");
    jButton_Cancel.setBounds(new Rectangle(145, 65, 86, 27));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });
    jButton_OK.setText("OK");
    jButton_OK.setBounds(new Rectangle(241, 65, 86, 27));
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    contentPane.add(jLabel1, null);
    contentPane.add(jSlider_Transparency, null);
    contentPane.add(jButton_Cancel, null);
    contentPane.add(jButton_OK, null);
    getContentPane().add(contentPane);
  }

  /** Shows the dialog modally on the selected layer; returns whether OK was pressed. */
  public boolean ShowDialog(Layers_Repository Layers, JPanel ImagePane) {
    OK = false;
    // -1: the button ended the edit of an empty text layer, which was dropped
    if (Layers.SelectedLayer < 0) return false;
    Layer l = Layers.Layers[Layers.SelectedLayer];
    boolean wasTransparency = l.isTransparency;
    int wasSize = l.transparencySize;
    this.ImagePane = ImagePane;
    // Setting the slider fires stateChanged. With layer null, that event does not mark the layer
    // transparent just because the dialog opened.
    layer = null; // no preview while the slider is set
    // A layer that is not yet transparent shows as 255. One that is keeps its own size, so a
    // reopened dialog starts where the last OK left it.
    jSlider_Transparency.setValue(wasTransparency ? wasSize : 255);
    layer = l;
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The dialog was packed in the constructor, so getWidth and getHeight are already its real
    // size when it is centred on the screen.
    setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    setVisible(true);
    // Clearing layer stops later slider events from reaching this layer once the dialog is hidden.
    layer = null;
    if (!OK) {
      // Both fields are restored because any preview step set isTransparency to true, even on a
      // layer that had none. The repaint removes the preview from the screen.
      l.isTransparency = wasTransparency;
      l.transparencySize = wasSize;
      ImagePane.repaint();
    }
    return OK;
  }

  void jSlider_Transparency_stateChanged(ChangeEvent e) {
    // A null layer means the dialog is being prepared or is already closed, so the change is not a
    // preview.
    if (layer == null) return;
    layer.isTransparency = true;
    layer.transparencySize = jSlider_Transparency.getValue();
    ImagePane.repaint();
  }

  void jButton_Cancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  void jButton_OK_actionPerformed(ActionEvent e) {
    OK = true;
    setVisible(false);
  }
}
