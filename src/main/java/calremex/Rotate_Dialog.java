/*
 * Collects rotation settings: whether all layers or only the selected one turn, the angle in whole
 * degrees, and the direction. ShowDialog selects the scope radio from imageRadioStatus, shows the
 * dialog and returns whether OK was pressed. The angle and direction stay in the spinner and radio
 * buttons. They keep their last values between calls on the same dialog, because ShowDialog resets
 * only the scope. OK commits the spinner's text before hiding.
 */
package calremex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

// Rotate the whole image or the selected layer by an angle, left or right.
public class Rotate_Dialog extends JDialog {
  JPanel contentPane = new JPanel();
  // which scope radio starts selected (set before ShowDialog)
  boolean imageRadioStatus = true, layerRadioStatus = false;
  JRadioButton jRadioButton_AllLayers = new JRadioButton();
  JRadioButton jRadioButton_SelectedLayer = new JRadioButton();
  /**
   * Each ButtonGroup makes its two radio buttons exclusive.
   */
  ButtonGroup buttonGroup_Scope = new ButtonGroup();
  JRadioButton jRadioButton_Left = new JRadioButton();
  JRadioButton jRadioButton_Right = new JRadioButton();
  ButtonGroup buttonGroup_Direction = new ButtonGroup();
  JLabel jLabel_Angle = new JLabel();
  /**
   * The angle runs from 0 to 360 inclusive in steps of 1 and starts at 90.
   */
  JSpinner AngleSpinner = new JSpinner(new SpinnerNumberModel(90, 0, 360, 1));
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();
  boolean OK;

  public Rotate_Dialog(Frame frame, String title, boolean modal) {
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
    contentPane.setPreferredSize(new Dimension(280, 160));
    jRadioButton_AllLayers.setText("All layers");
    jRadioButton_AllLayers.setBounds(new Rectangle(15, 10, 120, 22));
    jRadioButton_SelectedLayer.setText("Selected layer");
    jRadioButton_SelectedLayer.setBounds(new Rectangle(140, 10, 130, 22));
    buttonGroup_Scope.add(jRadioButton_AllLayers);
    buttonGroup_Scope.add(jRadioButton_SelectedLayer);
    // This is the default scope, and ShowDialog overrides it on every call.
    jRadioButton_AllLayers.setSelected(true);
    jLabel_Angle.setText("Angle (degrees):");
    jLabel_Angle.setBounds(new Rectangle(15, 47, 120, 17));
    AngleSpinner.setBounds(new Rectangle(140, 44, 70, 22));
    jRadioButton_Left.setText("Left");
    jRadioButton_Left.setBounds(new Rectangle(15, 80, 120, 22));
    jRadioButton_Right.setText("Right");
    jRadioButton_Right.setBounds(new Rectangle(140, 80, 120, 22));
    buttonGroup_Direction.add(jRadioButton_Left);
    buttonGroup_Direction.add(jRadioButton_Right);
    // Left is only the initial direction; later calls keep whichever was chosen last.
    jRadioButton_Left.setSelected(true);
    jButton_Cancel.setText("Cancel");
    jButton_Cancel.setBounds(new Rectangle(85, 120, 86, 27));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });
    jButton_OK.setText("OK");
    jButton_OK.setBounds(new Rectangle(181, 120, 79, 27));
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    contentPane.add(jRadioButton_AllLayers, null);
    contentPane.add(jRadioButton_SelectedLayer, null);
    contentPane.add(jLabel_Angle, null);
    contentPane.add(AngleSpinner, null);
    contentPane.add(jRadioButton_Left, null);
    contentPane.add(jRadioButton_Right, null);
    contentPane.add(jButton_Cancel, null);
    contentPane.add(jButton_OK, null);
    getContentPane().add(contentPane);
  }

  public boolean ShowDialog() {
    OK = false;
    // Only imageRadioStatus decides here; false selects the selected-layer radio.
    if (imageRadioStatus) jRadioButton_AllLayers.setSelected(true);
    else jRadioButton_SelectedLayer.setSelected(true);
    setLocationRelativeTo(null);
    setVisible(true);
    // Also false when the window is closed without pressing OK.
    return OK;
  }

  void jButton_OK_actionPerformed(ActionEvent e) {
    // If the typed text fails to parse, the exception is dropped and the spinner keeps its last
    // valid value.
    try { AngleSpinner.commitEdit(); } catch (java.text.ParseException ex) { }   // a typed, uncommitted angle
    OK = true;
    setVisible(false);
  }

  void jButton_Cancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }
}
