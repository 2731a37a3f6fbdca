/*
 * Collects a resize request: the scope (all layers or the selected one), the target width and
 * height, the units and the interpolation. The caller sets imageRadioStatus and then calls
 * ShowDialog, which resets the fields to the given pixel size and shows the dialog. When the
 * dialog is built modal, that call blocks until OK or Cancel hides it, and the caller then reads
 * OK and the controls. Switching units replaces what was typed with 100/100 or with the remembered
 * pixel size.
 */
package calremex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

// Resize / scale the whole image or the selected layer, in pixels or percent.
public class ImgResize_Dialog extends JDialog {
  JPanel contentPane = new JPanel();
  // which radio starts selected (set before ShowDialog)
  boolean imageRadioStatus = true, layerRadioStatus = false;
  JRadioButton jRadioButton_AllLayers = new JRadioButton();
  JRadioButton jRadioButton_SelectedLayer = new JRadioButton();
  /**
   * Adding both radios to one group makes them exclusive.
   */
  ButtonGroup buttonGroup_Scope = new ButtonGroup();
  JLabel jLabel_Width = new JLabel();
  JLabel jLabel_Height = new JLabel();
  JLabel jLabel_Type = new JLabel();
  JLabel jLabel_Interpolation = new JLabel();
  JNumberTextField jTextField_Width = new JNumberTextField();
  JNumberTextField jTextField_Height = new JNumberTextField();
  JComboBox jComboBox_Type = new JComboBox(new String[]{"pixels", "percent"});
  JComboBox jComboBox_InterpolationType = new JComboBox(new String[]{"Smooth", "Fast"});
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();
  boolean OK;
  int ImageWidth, ImageHeight;   // size given to ShowDialog, shown in pixels mode

  public ImgResize_Dialog(Frame frame, String title, boolean modal) {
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
    // With a null layout, each child is placed by the absolute setBounds rectangles below, inside
    // the 280 x 230 preferred size that pack applies.
    contentPane.setLayout(null);
    contentPane.setPreferredSize(new Dimension(280, 230));
    jRadioButton_AllLayers.setText("All layers");
    jRadioButton_AllLayers.setBounds(new Rectangle(15, 10, 120, 22));
    jRadioButton_SelectedLayer.setText("Selected layer");
    jRadioButton_SelectedLayer.setBounds(new Rectangle(140, 10, 130, 22));
    buttonGroup_Scope.add(jRadioButton_AllLayers);
    buttonGroup_Scope.add(jRadioButton_SelectedLayer);
    jRadioButton_AllLayers.setSelected(true);
    jLabel_Width.setText("Width:");
    jLabel_Width.setBounds(new Rectangle(15, 45, 100, 17));
    jTextField_Width.setBounds(new Rectangle(120, 43, 70, 21));
    // Limits entry to 5 digits, so at most 99999 pixels or percent.
    jTextField_Width.setCharNumber(5);
    jLabel_Height.setText("Height:");
    jLabel_Height.setBounds(new Rectangle(15, 75, 100, 17));
    jTextField_Height.setBounds(new Rectangle(120, 73, 70, 21));
    jTextField_Height.setCharNumber(5);
    jLabel_Type.setText("Units:");
    jLabel_Type.setBounds(new Rectangle(15, 105, 100, 17));
    jComboBox_Type.setBounds(new Rectangle(120, 103, 140, 21));
    // A change of units refills both fields through jComboBox_Type_actionPerformed.
    jComboBox_Type.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox_Type_actionPerformed(e);
      }
    });
    jLabel_Interpolation.setText("Interpolation:");
    jLabel_Interpolation.setBounds(new Rectangle(15, 140, 100, 17));
    jComboBox_InterpolationType.setBounds(new Rectangle(120, 138, 140, 21));
    jButton_Cancel.setText("Cancel");
    jButton_Cancel.setBounds(new Rectangle(85, 190, 86, 27));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });
    jButton_OK.setText("OK");
    jButton_OK.setBounds(new Rectangle(181, 190, 79, 27));
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    contentPane.add(jRadioButton_AllLayers, null);
    contentPane.add(jRadioButton_SelectedLayer, null);
    contentPane.add(jLabel_Width, null);
    contentPane.add(jTextField_Width, null);
    contentPane.add(jLabel_Height, null);
    contentPane.add(jTextField_Height, null);
    contentPane.add(jLabel_Type, null);
    contentPane.add(jComboBox_Type, null);
    contentPane.add(jLabel_Interpolation, null);
    contentPane.add(jComboBox_InterpolationType, null);
    contentPane.add(jButton_Cancel, null);
    contentPane.add(jButton_OK, null);
    getContentPane().add(contentPane);
  }

  // Fields start at width x height in pixels.
  public boolean ShowDialog(int width, int height) {
    // OK is cleared first, so closing the window from its frame leaves it false, which the caller
    // reads as cancel.
    OK = false;
    ImageWidth = width;
    ImageHeight = height;
    if (imageRadioStatus) jRadioButton_AllLayers.setSelected(true);
    else jRadioButton_SelectedLayer.setSelected(true);
    // Every showing starts in pixels; the two fields are then set explicitly below.
    jComboBox_Type.setSelectedIndex(0);
    jTextField_Width.setIntValue(width);
    jTextField_Height.setIntValue(height);
    setLocationRelativeTo(null);
    // For a modal dialog this call returns only after a button or the frame hides the dialog, and
    // OK then holds the answer.
    setVisible(true);
    return OK;
  }

  // percent shows 100/100, pixels the given size
  void jComboBox_Type_actionPerformed(ActionEvent e) {
    // Index 1 is percent, following the combo's item order of pixels, then percent.
    boolean percent = jComboBox_Type.getSelectedIndex() == 1;
    // The values come from ImageWidth and ImageHeight, not from the fields, so switching units
    // discards typed edits. An 800 x 600 image shows 100 x 100 in percent and 800 x 600 again in
    // pixels.
    jTextField_Width.setIntValue(percent ? 100 : ImageWidth);
    jTextField_Height.setIntValue(percent ? 100 : ImageHeight);
  }

  void jButton_OK_actionPerformed(ActionEvent e) {
    // OK is set before hiding, so ShowDialog resumes after setVisible and returns true.
    OK = true;
    setVisible(false);
  }

  void jButton_Cancel_actionPerformed(ActionEvent e) {
    // OK keeps the false that ShowDialog set.
    setVisible(false);
  }
}
