/*
 * Asks for a quality setting. ShowDialog clears OK, centres the dialog and shows it; when the
 * dialog is built modal, the call returns once a button or the frame hides it. OK is true only
 * after the OK button. The caller reads the quality from jSlider_Quality, which keeps its last
 * value between showings because ShowDialog never resets it.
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
import javax.swing.JSlider;

// JPEG quality (0..100) asked before saving a JPEG.
public class JPG_Options_Dialog extends JDialog {
  JPanel contentPane = new JPanel();
  JLabel jLabel_Quality = new JLabel();
  JSlider jSlider_Quality = new JSlider(JSlider.HORIZONTAL, 0, 100, 80);
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();
  boolean OK;

  public JPG_Options_Dialog(Frame frame, String title, boolean modal) {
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
    // The layout is null, so children are placed by setBounds, and pack sizes the window from the
    // 300 x 130 preferred size.
    contentPane.setLayout(null);
    contentPane.setPreferredSize(new Dimension(300, 130));
    jLabel_Quality.setText("Quality:");
    jLabel_Quality.setBounds(new Rectangle(15, 12, 100, 17));
    // Labels appear every 20 and minor ticks every 10 across the 0..100 range, which starts at 80.
    jSlider_Quality.setMajorTickSpacing(20);
    jSlider_Quality.setMinorTickSpacing(10);
    jSlider_Quality.setPaintTicks(true);
    jSlider_Quality.setPaintLabels(true);
    jSlider_Quality.setBounds(new Rectangle(10, 32, 280, 50));
    jButton_Cancel.setText("Cancel");
    jButton_Cancel.setBounds(new Rectangle(110, 92, 86, 27));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });
    jButton_OK.setText("OK");
    jButton_OK.setBounds(new Rectangle(206, 92, 79, 27));
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    contentPane.add(jLabel_Quality, null);
    contentPane.add(jSlider_Quality, null);
    contentPane.add(jButton_Cancel, null);
    contentPane.add(jButton_OK, null);
    getContentPane().add(contentPane);
  }

  public boolean ShowDialog() {
    // OK is cleared first, so closing the window from its frame counts as cancel.
    OK = false;
    setLocationRelativeTo(null);
    setVisible(true);
    return OK;
  }

  void jButton_OK_actionPerformed(ActionEvent e) {
    // OK is set before hiding, so ShowDialog resumes and returns true.
    OK = true;
    setVisible(false);
  }

  void jButton_Cancel_actionPerformed(ActionEvent e) {
    // OK keeps the false that ShowDialog set.
    setVisible(false);
  }
}
