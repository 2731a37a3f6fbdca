/*
 * Dialog with an empty, null-layout content pane and no controls; the constructor only sets up
 * that pane and packs it.
 */
package calremex;

import java.awt.Frame;

import javax.swing.JDialog;

// Image path dialog: Main_Panel only constructs it.
public class InputImgPath_Dialog extends JDialog {

  public InputImgPath_Dialog(Frame frame, String title, boolean modal) {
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
    getContentPane().setLayout(null);
  }
}
