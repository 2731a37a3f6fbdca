/*
 * Loads a project or a single image into a Layers_Repository, by four routes: a file picked by the
 * user, a file path, a path or URL, or Base64 text. Every route first tries to read the input as a
 * Java-serialized Layers_Repository and, on any failure, decodes it as an image with Jimi instead.
 * A MediaTracker waits for the image, and a width of -1 counts as a failure. A decoded image
 * replaces all existing layers with one layer sized to the image. Success is signalled through the
 * shared OK flag or the returned repository, and each loaded repository gets the main panel's
 * selected-layer listener.
 */
package calremex;

import com.sun.jimi.core.Jimi;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Base64;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class OpenProject_Dialog extends JDialog {
  JPanel contentPane = new JPanel();
  /**
   * Repository that ShowDialog and ReadImage fill; a successful deserialization replaces this
   * reference with a new object, while an image load changes the object passed in.
   */
  public Layers_Repository OpenLayers;
  JComboBox jComboBox_Formats = new JComboBox(new String[]{"GIF","JPG","BMP","PNG","ELIF"});
  JButton jButton_Cancel = new JButton();
  JButton jButton_OK = new JButton();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField_ImagePath = new JTextField();
  /**
   * Success flag shared by the load methods: they reset it at entry (ReadImage relies on
   * ShowDialog to do so) and set it only after a project or image has loaded.
   */
  boolean OK;
  Main_Panel MainPanel;

    public OpenProject_Dialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public OpenProject_Dialog() {
    this(null, "", false);
  }

  void jbInit() throws Exception {
    contentPane.setLayout(null);
    contentPane.setMinimumSize(new Dimension(350, 150));
    contentPane.setPreferredSize(new Dimension(350, 150));
    jComboBox_Formats.setBounds(new Rectangle(135, 14, 188, 21));
    jButton_Cancel.setBounds(new Rectangle(145, 95, 86, 27));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });
    jButton_Cancel.setText("Cancel");
    jButton_OK.setBounds(new Rectangle(241, 94, 79, 27));
    jButton_OK.setText("OK");
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    jLabel3.setText("Open as:");
    jLabel3.setBounds(new Rectangle(16, 55, 116, 17));
    jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel2.setBounds(new Rectangle(17, 16, 61, 17));
    jLabel2.setToolTipText("");
    jLabel2.setText("Format:");
    jTextField_ImagePath.setHorizontalAlignment(SwingConstants.LEFT);
    jTextField_ImagePath.setBounds(new Rectangle(136, 52, 183, 21));
    jTextField_ImagePath.setText("c:/load.jpg");
    jTextField_ImagePath.setPreferredSize(new Dimension(183, 21));
    jTextField_ImagePath.setMinimumSize(new Dimension(20, 21));
    getContentPane().add(contentPane);
    contentPane.add(jComboBox_Formats, null);
    contentPane.add(jLabel2, null);
    contentPane.add(jTextField_ImagePath, null);
    contentPane.add(jLabel3, null);
    contentPane.add(jButton_Cancel, null);
    contentPane.add(jButton_OK, null);
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (UnsupportedLookAndFeelException exc) {
      System.err.println("Unsupported Look And Feel");
    } // end catch
    SwingUtilities.updateComponentTreeUI(contentPane);
  }

  /**
   * Uses a JFileChooser rather than this dialog's own fields to get the path, then loads it with
   * ReadImage. mainPanel must be non-null, because both load paths read its listener or flags.
   * Returns false when the chooser is cancelled or the file cannot be read.
   */
  public boolean ShowDialog(Layers_Repository Layers, Main_Panel mainPanel, editor_applet ParentApplet) {
    MainPanel = mainPanel;
    OpenLayers = Layers;
    OK = false;
    JFileChooser PathChooser = new JFileChooser();
      //Устанавливаем размеры файлового диалога
      PathChooser.setSize(200, 200);
      // Removing the accept-all filter limits the chooser to the extensions listed below; the
      // combined filter is then made the default so every supported format is visible at first.
      PathChooser.setAcceptAllFileFilterUsed(false);

      ExtensionFileFilter jpgFilter = new ExtensionFileFilter();
      jpgFilter.addExtension(".jpg");
      jpgFilter.addExtension(".jpeg");
      jpgFilter.setDescription("JPEG (*.jpg, *.jpeg)");

      ExtensionFileFilter gifFilter = new ExtensionFileFilter();
      gifFilter.addExtension(".gif");
      gifFilter.setDescription("GIF (*.gif)");

      ExtensionFileFilter pngFilter = new ExtensionFileFilter();
      pngFilter.addExtension(".png");
      pngFilter.setDescription("PNG (*.png)");

      ExtensionFileFilter bmpFilter = new ExtensionFileFilter();
      bmpFilter.addExtension(".bmp");
      bmpFilter.setDescription("BMP (*.bmp)");

      ExtensionFileFilter elifFilter = new ExtensionFileFilter();
      elifFilter.addExtension(".elif");
      elifFilter.setDescription("ELIF (*.elif)");

      ExtensionFileFilter allFormatsFilter = new ExtensionFileFilter();
      allFormatsFilter.addExtension(".gif");
      allFormatsFilter.addExtension(".jpg");
      allFormatsFilter.addExtension(".jpeg");
      allFormatsFilter.addExtension(".bmp");
      allFormatsFilter.addExtension(".elif");
      allFormatsFilter.addExtension(".png");
      allFormatsFilter.setDescription("All image formats");

      PathChooser.addChoosableFileFilter(bmpFilter);
      PathChooser.addChoosableFileFilter(pngFilter);
      PathChooser.addChoosableFileFilter(gifFilter);
      PathChooser.addChoosableFileFilter(jpgFilter);
      PathChooser.addChoosableFileFilter(elifFilter);
      PathChooser.addChoosableFileFilter(allFormatsFilter);
      PathChooser.setFileFilter(allFormatsFilter);

      int returnVal = PathChooser.showOpenDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION) {
        ReadImage(PathChooser.getSelectedFile().getAbsolutePath());
        // The applet's file name is updated only after a successful load, so a failed open keeps
        // the previous name.
        if (OK) ParentApplet.FileName = PathChooser.getSelectedFile().getAbsolutePath();
      }
    return OK;
  }

  void jButton_Cancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  /**
   * Called after an image has loaded, not after a deserialized project; it requires MainPanel to
   * have been set by ShowDialog or JsReadImage.
   */
  public void OnImageOpen() {
    if (MainPanel.fitToWindowOnload) {
          MainPanel.runFitToWindow();
    } // end if
  }

  /**
   * Tries deserialization first and swallows every error from it, so any file that is not a
   * serialized repository falls through to the image decoder. Unlike JsReadImage, this path also
   * shrinks large images.
   */
  public void ReadImage(String FileName) {
    try (FileInputStream inFile = new FileInputStream(FileName)) {
      ObjectInputStream in = new ObjectInputStream(inFile);
      OpenLayers = (Layers_Repository)in.readObject();
      in.close();
      OK = true;
      OpenLayers.addChangeSelectedLayerActionListener(MainPanel.ChangeSelectedLayerActionListener);
    }
    catch (Exception e) {}
    if (!OK) {
      try {
        Image Img = Jimi.getImage(FileName);
        Img.getWidth(null);
        Img.getHeight(null);
        int newImageHeight = Img.getHeight(null);
        int newImageWidth = Img.getWidth(null);
        boolean scaleOnLoad = false;
        // Limit the loaded image to 1000 pixels per side, keeping the aspect ratio
        if (Img.getWidth(null) > 1000) {
          newImageWidth = 1000;
          newImageHeight = (int)(Img.getHeight(null) * ((double)newImageWidth/Img.getWidth(null)));
          scaleOnLoad = true;
        } // end if
        int tmpImageHeight = newImageHeight;
        int tmpImageWidth  = newImageWidth;
        if (tmpImageHeight > 1000) {
          newImageHeight = 1000;
          newImageWidth = (int)(tmpImageWidth * ((double)newImageHeight/tmpImageHeight));
          scaleOnLoad = true;
        } // end if
        if (scaleOnLoad) {
          // getScaledInstance produces the pixels lazily, so the tracker below waits on the scaled
          // image rather than the original.
          Img = Img.getScaledInstance(newImageWidth,newImageHeight,java.awt.Image.SCALE_FAST);
        } // end if
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(Img, 1);
        tracker.waitForAll();
        // After waitForAll, a width of -1 means the image could not be decoded; throwing sends
        // control to the error dialog.
        if (Img.getWidth(null) == -1) throw new Exception();

        // Clearing first leaves the repository holding just this image, at origin 0,0, with the
        // project size set to its dimensions.
        OpenLayers.DeleteAll();
        OpenLayers.AddLayer(Img, 0, 0,"Image "+FileName);
        OpenLayers.SetImageWidth(Img.getWidth(null));
        OpenLayers.SetImageHeight(Img.getHeight(null));
        OnImageOpen();
        OK = true;
      }
      catch (Exception ee) {
        ee.printStackTrace();
        JOptionPane.showConfirmDialog(this, "Can't read file "+FileName , "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Stores MainPanel for OnImageOpen and returns the loaded repository, or null when both the
   * project read and the image decode fail.
   */
  public Layers_Repository JsReadImage(String FileName, Layers_Repository OpenLayers,Main_Panel MainPanel) {
    this.MainPanel = MainPanel;
    OK = false;
    Layers_Repository result = null;
    try (FileInputStream inFile = new FileInputStream(FileName)) {
      ObjectInputStream in = new ObjectInputStream(inFile);
      // This assigns the parameter, which shadows the field, so a deserialized project reaches the
      // caller only through the return value.
      OpenLayers = (Layers_Repository)in.readObject();
      in.close();
      OK = true;
      OpenLayers.addChangeSelectedLayerActionListener(MainPanel.ChangeSelectedLayerActionListener);
      result = OpenLayers;
    }
    catch (Exception e) {}
    if (!OK) {
      try {
        // No size cap here: the image is loaded at its full dimensions, unlike ReadImage.
        Image Img = Jimi.getImage(FileName);
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(Img, 1);
        tracker.waitForAll();
        if (Img.getWidth(null) == -1) {
          throw new Exception();
        }
        OpenLayers.DeleteAll();
        OpenLayers.AddLayer(Img, 0, 0,"Image "+FileName);
        OpenLayers.SetImageWidth(Img.getWidth(null));
        OpenLayers.SetImageHeight(Img.getHeight(null));
        result = OpenLayers;
        OnImageOpen();
        OK = true;
      }
      catch (Exception ee) {
        ee.printStackTrace();
        JOptionPane.showConfirmDialog(this,"Can't read file "+FileName , "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      }
    }
    return result;
  }

  /**
   * Like JsReadImage, but the fallback treats FileName as a URL. It neither stores MainPanel nor
   * calls OnImageOpen, and passes the enabled flag through to the new layer.
   */
  public Layers_Repository JsReadURL(String FileName, Layers_Repository OpenLayers,Main_Panel MainPanel, String LayerTitle,boolean enabled) {
    OK = false;
    // An empty title falls back to FileName; a null title stays null, since "".equals(null) is
    // false.
    if ("".equals(LayerTitle)) { LayerTitle = FileName; }
    Layers_Repository result = null;
    try (FileInputStream inFile = new FileInputStream(FileName)) {
      ObjectInputStream in = new ObjectInputStream(inFile);
      OpenLayers = (Layers_Repository)in.readObject();
      in.close();
      OK = true;
      OpenLayers.addChangeSelectedLayerActionListener(MainPanel.ChangeSelectedLayerActionListener);
      result = OpenLayers;
    }
    catch (Exception e) {}
    if (!OK) {
      try {
        // A string that is not a well-formed URL throws here and ends in the same error dialog as
        // an undecodable image.
        URL ImageURL = new URL(FileName);
        Image Img = Jimi.getImage(ImageURL);
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(Img, 1);
        tracker.waitForAll();
        if (Img.getWidth(null) == -1) {
          throw new Exception();
        }
        OpenLayers.DeleteAll();
        OpenLayers.AddLayer(Img, 0, 0, LayerTitle,enabled);
        OpenLayers.SetImageWidth(Img.getWidth(null));
        OpenLayers.SetImageHeight(Img.getHeight(null));
        result = OpenLayers;
        OK = true;
      }
      catch (Exception ee) {
        ee.printStackTrace();
        JOptionPane.showConfirmDialog(this,"Can't read file "+FileName , "Error", JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      }
    }
    return result;
  }

  /**
   * Decodes Base64 text and loads the bytes as a project or an image. It reports failure only by
   * returning null, with no OK flag and no error dialog.
   */
  public Layers_Repository loadBase64(String Data, String FileName, Layers_Repository OpenLayers, Main_Panel MainPanel, String LayerTitle, boolean enabled) {
    if ("".equals(LayerTitle)) { LayerTitle = FileName; }
    Layers_Repository result = null;
    try {
      // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet, so
      // wrapped text decodes. Invalid padding throws, the outer catch handles it, and the method
      // returns null.
      byte[] buf = Base64.getMimeDecoder().decode(Data);
      try {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buf));
        OpenLayers = (Layers_Repository)in.readObject();
        in.close();
        result = OpenLayers;
      }
      catch (Exception e) {}
      // Not a serialized project: try to decode the data as an image
      if (result == null) {
        try {
          Image Img = Jimi.getImage(new ByteArrayInputStream(buf));
          MediaTracker tracker = new MediaTracker(this);
          tracker.addImage(Img, 1);
          try {
            tracker.waitForAll();
            // This exception, like a null OpenLayers, skips the InterruptedException handler and
            // is caught by the enclosing catch, so result stays null.
            if (Img.getWidth(null) == -1) throw new Exception();
            OpenLayers.DeleteAll();
            OpenLayers.AddLayer(Img, 0, 0, LayerTitle,enabled);
            OpenLayers.SetImageWidth(Img.getWidth(null));
            OpenLayers.SetImageHeight(Img.getHeight(null));
            result = OpenLayers;
          }
          catch (InterruptedException ie) { ie.printStackTrace(); }
        }
        catch (Exception Ex) { Ex.printStackTrace(); }
      }
    } catch (Exception e1) { e1.printStackTrace(); }
    // The listener is attached once here for either route, which is why neither branch above adds
    // it.
    if (result != null) { result.addChangeSelectedLayerActionListener(MainPanel.ChangeSelectedLayerActionListener); }
    return result;
  }

  /**
   * Only hides the dialog; the OK flag keeps the result of the last load.
   */
  void jButton_OK_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

}
