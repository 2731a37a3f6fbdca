package calremex;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.DataBufferInt;
import java.awt.image.Kernel;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

/** Base of the dialogs that filter the pixels of one layer: every slider change recomputes
 *  the layer's LayersData from a copy of its original pixels (live preview); OK keeps the
 *  result, Cancel puts the original pixels back. */
abstract class LayerFilter_Dialog extends JDialog {
  JPanel contentPane = new JPanel();
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();
  boolean OK;
  JSlider[] Sliders;
  int[] Defaults;           // slider values at every opening
  BufferedImage Target;     // the layer's LayersData while the dialog is shown
  int[] Original;           // its ARGB pixels when the dialog was opened
  JPanel ImagePane;

  LayerFilter_Dialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
  }

  /** Returns the filtered copy of the ARGB pixels src (w x h), with the alpha of src. */
  abstract int[] Filter(int[] src, int w, int h);

  /** One row per slider (label on the left, current values as defaults), buttons below. */
  void jbInit(String[] labels, JSlider[] sliders) throws Exception {
    Sliders = sliders;
    Defaults = new int[sliders.length];
    contentPane.setLayout(null);
    contentPane.setPreferredSize(new Dimension(340, 50 * sliders.length + 55));
    for (int i = 0; i < sliders.length; i++) {
      JSlider s = sliders[i];
      Defaults[i] = s.getValue();
      JLabel label = new JLabel(labels[i]);
      label.setBounds(new Rectangle(12, 14 + 50 * i, 88, 17));
      s.setBounds(new Rectangle(100, 5 + 50 * i, 230, 45));
      s.setLabelTable(s.createStandardLabels(s.getMaximum() - s.getMinimum() > 20 ? 50 : 1));
      s.setPaintLabels(true);
      s.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          if (Target != null) Put(Filter(Original, Target.getWidth(), Target.getHeight()));
        }
      });
      contentPane.add(label, null);
      contentPane.add(s, null);
    }
    int y = 50 * sliders.length + 15;
    jButton_Cancel.setText("Cancel");
    jButton_Cancel.setBounds(new Rectangle(145, y, 86, 27));
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Cancel_actionPerformed(e);
      }
    });
    jButton_OK.setText("OK");
    jButton_OK.setBounds(new Rectangle(241, y, 86, 27));
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OK_actionPerformed(e);
      }
    });
    contentPane.add(jButton_Cancel, null);
    contentPane.add(jButton_OK, null);
    getContentPane().add(contentPane);
  }

  /** Shows the dialog modally on the layer selectedLayer (not for text layers); returns whether OK was pressed. */
  public boolean ShowDialog(Layers_Repository Layers, int selectedLayer, JPanel ImagePane) {
    OK = false;
    // -1: the button ended the edit of an empty text layer, which was dropped; text layers have no pixels
    if (selectedLayer < 0 || Layers.Layers[selectedLayer].LayersData == null) return false;
    this.ImagePane = ImagePane;
    Target = null; // no preview while the sliders are reset
    for (int i = 0; i < Sliders.length; i++) Sliders[i].setValue(Defaults[i]);
    Target = Layers.Layers[selectedLayer].LayersData;
    int w = Target.getWidth(), h = Target.getHeight();
    Original = Target.getRGB(0, 0, w, h, null, 0, w);
    Put(Filter(Original, w, h)); // the default values already apply
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
    setVisible(true);
    if (!OK) Put(Original);
    Target = null;
    Original = null;
    return OK;
  }

  /** Writes the pixels into the layer and repaints. */
  void Put(int[] pixels) {
    Target.setRGB(0, 0, Target.getWidth(), Target.getHeight(), pixels, 0, Target.getWidth());
    ImagePane.repaint();
  }

  void jButton_Cancel_actionPerformed(ActionEvent e) {
    setVisible(false);
  }

  void jButton_OK_actionPerformed(ActionEvent e) {
    OK = true;
    setVisible(false);
  }

  /** Convolves the ARGB pixels src (w x h) with the kernels in turn (each at most 2r+1 wide
   *  and high), repeating the edge pixels and weighting the colours by alpha; keeps src's alpha. */
  static int[] Convolve(int[] src, int w, int h, int r, Kernel... kernels) {
    int pw = w + 2 * r, ph = h + 2 * r;
    int[] p = new int[pw * ph];
    for (int i = 0; i < p.length; i++) {
      p[i] = src[Math.min(h - 1, Math.max(0, i / pw - r)) * w + Math.min(w - 1, Math.max(0, i % pw - r))];
    }
    BufferedImage img = new BufferedImage(pw, ph, BufferedImage.TYPE_INT_ARGB_PRE);
    img.setRGB(0, 0, pw, ph, p, 0, pw);
    for (Kernel k : kernels) {
      // ConvolveOp truncates: a kernel summing to a little over 1 keeps flat areas unchanged
      float[] data = k.getKernelData(null);
      for (int i = 0; i < data.length; i++) data[i] *= 1 + 0.5f / 255;
      img = new ConvolveOp(new Kernel(k.getWidth(), k.getHeight(), data), ConvolveOp.EDGE_NO_OP, null).filter(img, null);
    }
    int[] d = ((DataBufferInt) img.getRaster().getDataBuffer()).getData(), out = new int[w * h];
    for (int i = 0; i < out.length; i++) {
      int q = d[(i / w + r) * pw + i % w + r], a = q >>> 24, rgb = src[i] & 0xffffff;
      if (a > 0) {
        rgb = 0;
        for (int s = 0; s < 24; s += 8) rgb |= Math.min(255, (((q >> s) & 255) * 255 + a / 2) / a) << s;
      }
      out[i] = (src[i] & 0xff000000) | rgb;
    }
    return out;
  }
}
