/*
 * Shows a colour chooser with OK and Cancel buttons, placed by hand because the panel has no
 * layout manager. ShowDialog seeds the chooser with the caller's colour, shows the dialog, and
 * reads the OK flag that the button handlers set before they hide it.
 */
package calremex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

// Canvas background colour.
public class SetBackground_Dialog extends JDialog {
  JPanel contentPane = new JPanel();
  JColorChooser jColorChooser = new JColorChooser();
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();
  boolean OK;

  public SetBackground_Dialog(Frame frame, String title, boolean modal) {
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
    // Everything is sized from the chooser's preferred size: the panel is 20 wider for a 10-pixel
    // margin on each side, and 60 taller to leave room for the button row.
    Dimension cs = jColorChooser.getPreferredSize();
    contentPane.setLayout(null);
    contentPane.setPreferredSize(new Dimension(cs.width + 20, cs.height + 60));
    jColorChooser.setBounds(new Rectangle(10, 10, cs.width, cs.height));
    jButton_Cancel.setText("Cancel");
    // Cancel ends at cs.width - 89, 10 pixels before OK, whose right edge is cs.width. The row
    // sits 10 pixels below the chooser, which ends at cs.height + 10.
    jButton_Cancel.setBounds(new Rectangle(cs.width - 175, cs.height + 20, 86, 27));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });
    jButton_OK.setText("OK");
    jButton_OK.setBounds(new Rectangle(cs.width - 79, cs.height + 20, 79, 27));
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    contentPane.add(jColorChooser, null);
    contentPane.add(jButton_Cancel, null);
    contentPane.add(jButton_OK, null);
    getContentPane().add(contentPane);
  }

  // Returns the chosen colour on OK, current otherwise.
  public Color ShowDialog(Color current) {
    // OK is reset on each call, so a previous OK press cannot carry over. Closing the window with
    // its close box hides it without setting OK, and the current colour comes back.
    OK = false;
    jColorChooser.setColor(current);
    setLocationRelativeTo(null);
    setVisible(true);
    // This is read once setVisible has returned, which for a modal dialog is after a button or the
    // close box hid it.
    return OK ? jColorChooser.getColor() : current;
  }

  void jButton_OK_actionPerformed(ActionEvent e) {
    OK = true;
    setVisible(false);
  }

  void jButton_Cancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }
}
