/*
 * Asks for a new canvas width and height and writes them into the layers on OK. ShowDialog loads
 * the fields from the current size, shows the dialog and then reads the OK flag. That read sees
 * the user's choice only if setVisible(true) blocks, which Swing does for a modal dialog. The
 * buttons only set the flag and hide the dialog.
 */
package calremex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Canvas size; the layers keep their place.
public class ResizeCanvas_Dialog extends JDialog {
  JPanel contentPane = new JPanel();
  JLabel jLabel_Width = new JLabel();
  JLabel jLabel_Height = new JLabel();
  JNumberTextField jTextField_Width = new JNumberTextField();
  JNumberTextField jTextField_Height = new JNumberTextField();
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();
  boolean OK;

  public ResizeCanvas_Dialog(Frame frame, String title, boolean modal) {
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
    // No layout manager is used: every control has fixed bounds, and the preferred size lets pack
    // size the window to 230 by 120.
    contentPane.setLayout(null);
    contentPane.setPreferredSize(new Dimension(230, 120));
    jLabel_Width.setText("Width (pixels):");
    jLabel_Width.setBounds(new Rectangle(15, 15, 110, 17));
    jTextField_Width.setBounds(new Rectangle(130, 13, 80, 21));
    jTextField_Width.setCharNumber(4);
    jLabel_Height.setText("Height (pixels):");
    jLabel_Height.setBounds(new Rectangle(15, 45, 110, 17));
    jTextField_Height.setBounds(new Rectangle(130, 43, 80, 21));
    jTextField_Height.setCharNumber(4);
    jButton_Cancel.setText("Cancel");
    jButton_Cancel.setBounds(new Rectangle(35, 82, 86, 27));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });
    jButton_OK.setText("OK");
    jButton_OK.setBounds(new Rectangle(131, 82, 79, 27));
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    contentPane.add(jLabel_Width, null);
    contentPane.add(jTextField_Width, null);
    contentPane.add(jLabel_Height, null);
    contentPane.add(jTextField_Height, null);
    contentPane.add(jButton_Cancel, null);
    contentPane.add(jButton_OK, null);
    getContentPane().add(contentPane);
  }

  // Fields start at the current canvas size; on OK the canvas takes the entered size (at least 1x1).
  public boolean ShowDialog(Layers_Repository Layers) {
    // Cleared first, so closing the window any way other than OK counts as cancel.
    OK = false;
    jTextField_Width.setIntValue(Layers.GetImageWidth());
    jTextField_Height.setIntValue(Layers.GetImageHeight());
    setLocationRelativeTo(null);
    setVisible(true);
    if (OK) {
      // Entered values below 1 become 1, so a width of 0 or -5 gives a canvas 1 px wide.
      Layers.SetImageWidth(Math.max(1, jTextField_Width.getIntValue()));
      Layers.SetImageHeight(Math.max(1, jTextField_Height.getIntValue()));
    }
    return OK;
  }

  void jButton_OK_actionPerformed(ActionEvent e) {
    OK = true;
    // Hiding the dialog lets ShowDialog continue past setVisible(true).
    setVisible(false);
  }

  void jButton_Cancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }
}
