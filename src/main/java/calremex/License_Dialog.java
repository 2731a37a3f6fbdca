package calremex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class License_Dialog extends JDialog {
  int PreviewPosition = 0;
  /**
   * Set to true only by the OK handler; ShowDialog does not clear it, so after the first press it
   * stays true for the life of the dialog.
   */
  boolean OK;
  JPanel contentPane = new JPanel();
  /**
   * Organisation, license type, domain and site name shown under "This product is licensed to:";
   * each is copied into its label by jbInit and again by ShowDialog, so changes made between those
   * calls appear on the next ShowDialog.
   */
  String licOrg = "N/A", licType = "N/A", licDomain = "N/A", licSiteName = "N/A";
  int testNum = 14;
  public JLabel jLabel3 = new JLabel();
  public JLabel jLabel2 = new JLabel();
  JButton jButton_OK = new JButton();
  BorderLayout borderLayout1 = new BorderLayout();

    /**
     * If jbInit throws, the stack trace is printed and pack is skipped, leaving a dialog whose
     * layout was never computed.
     */
    public License_Dialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public License_Dialog() {
    this(null, "", false);
  }

  void jbInit() throws Exception {
    jLabel_LSite          = new JLabel();
    jLabel_LDomain        = new JLabel();
    jLabel_LType          = new JLabel();

    jLabel_LSite.setBounds(new Rectangle(13, 214, 280, 17));
    jLabel_LSite.setText(licSiteName);
    jLabel_LDomain.setBounds(new Rectangle(13, 194, 280, 17));
    jLabel_LDomain.setText(licDomain);
    jLabel_LType.setBounds(new Rectangle(13, 174, 280, 17));
    jLabel_LType.setText(licType);

    jLabel_rights         = new JLabel();
    jLabel_rights.setBounds(new Rectangle(91, 82, 112, 17));
    jLabel_rights.setText("All rights reserved");
    jLabel_rights.setToolTipText("");

    jLabel_copyright      = new JLabel();
    jLabel_copyright.setBounds(new Rectangle(45, 61, 202, 16));
    jLabel_copyright.setText("© Copyright Sample Works 2012");
    jLabel_copyright.setToolTipText("");

    jLabel_versionNumber  = new JLabel();
    jLabel_versionNumber.setBounds(new Rectangle(162, 32, 47, 16));
    jLabel_versionNumber.setText("1.56");
    jLabel_versionNumber.setToolTipText("");

    jLabel_version        = new JLabel();
    jLabel_version.setBounds(new Rectangle(107, 32, 59, 16));
    jLabel_version.setText("Version:");
    jLabel_version.setToolTipText("");

    jLabel21 = new JLabel();
    jLabel21.setBounds(new Rectangle(100, 7, 100, 23));
    jLabel21.setText("Calremex");
    // Keeps the label's current font family and style and changes only the size to 18 points for
    // the title.
    Font curFont = jLabel21.getFont();
    jLabel21.setFont(new Font(curFont.getFontName(),curFont.getStyle(),18));
    jLabel21.setToolTipText("");

    // With a null layout each child appears only where its setBounds rectangle puts it; a
    // component added without bounds keeps a zero size and is invisible.
    contentPane.setLayout(null);
    contentPane.setMinimumSize(new Dimension(300, 300));
    contentPane.setPreferredSize(new Dimension(300, 300));
    // pack in the constructor lays this panel out again at its preferred 300x300 inside the
    // BorderLayout centre, so this explicit 313-pixel height does not survive.
    contentPane.setSize(new Dimension(300, 313));
    contentPane.add(jLabel2, null);
    contentPane.add(jLabel3, null);
    contentPane.add(jButton_OK, null);
    contentPane.add(jLabel21, null);
    contentPane.add(jLabel_version, null);
    contentPane.add(jLabel_versionNumber, null);
    contentPane.add(jLabel_copyright, null);
    contentPane.add(jLabel_rights, null);
    contentPane.add(jLabel_LType, null);
    contentPane.add(jLabel_LDomain, null);
    contentPane.add(jLabel_LSite, null);
    jLabel2.setToolTipText("");
    Font curFont1 = jLabel2.getFont();
    jLabel2.setFont(new Font(curFont1.getFontName(),curFont1.getStyle(),14));

    jLabel2.setBounds(new Rectangle(13, 131, 223, 17));
    jLabel2.setText("This product is licensed to:");
    jLabel3.setText(licOrg);
    jLabel3.setBounds(new Rectangle(13, 154, 280, 17));
    jButton_OK.setText("OK");
    jButton_OK.setBounds(new Rectangle(106, 270, 86, 27));
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    getContentPane().setLayout(borderLayout1);
    getContentPane().add(contentPane, BorderLayout.CENTER);
    // setLookAndFeel switches the look and feel for the whole process, and updateComponentTreeUI
    // then restyles the components already built here. Only the unsupported case is caught here;
    // the class-loading exceptions setLookAndFeel can also throw leave jbInit and reach the
    // constructor's catch.
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (UnsupportedLookAndFeelException exc) {
      System.err.println("Unsupported Look And Feel");
    } // end catch
    SwingUtilities.updateComponentTreeUI(contentPane);
  }

  public void ShowDialog() {
    Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension screenSize = kit.getScreenSize();
    int screenWidth  = screenSize.width; // получаем ширину экрана
    int screenHeight = screenSize.height; // высоту экрана
    // Centres the packed dialog on the screen: on a 1920x1080 screen a 306x330 dialog is placed at
    // ((1920-306)/2, (1080-330)/2) = (807, 375).
    setLocation((screenWidth - getWidth()) / 2, (screenHeight - getHeight()) / 2);
    PreviewPosition = 0;
    jLabel3.setText(licOrg);
    jLabel_LType.setText(licType);
    jLabel_LSite.setText(licSiteName);
    jLabel_LDomain.setText(licDomain);
    SwingUtilities.updateComponentTreeUI(contentPane);
    // show() makes the dialog visible; when it was built modal, this call blocks until OK hides
    // it, while the no-argument constructor makes it non-modal, so the call returns at once.
    show();
  }

  boolean run = false;
  /**
   * These null initializers run before the constructor body, so the labels jbInit assigns
   * afterwards are kept; calling jbInit from an earlier field initializer would have them reset to
   * null here.
   */
  private JLabel jLabel21 = null;
  private JLabel jLabel_version = null;
  private JLabel jLabel_versionNumber = null;
  private JLabel jLabel_copyright = null;
  private JLabel jLabel_rights = null;
  private JLabel jLabel_LType = null;
  private JLabel jLabel_LDomain = null;
  private JLabel jLabel_LSite = null;

  /**
   * Marks the dialog as confirmed and hides it without disposing it, so the same instance can be
   * shown again by ShowDialog.
   */
  void jButton_OK_actionPerformed(ActionEvent e) {
    OK = true;
    setVisible(false);
  }

}
