/*
 * Shows a radius slider and blurs the selected layer by handing two one-dimensional averaging
 * kernels, one horizontal and one vertical, to the inherited Convolve.
 */
package calremex;

import java.awt.Frame;
import java.awt.image.Kernel;
import java.util.Arrays;

import javax.swing.JSlider;

/** Box blur of the selected layer, radius 1..10. */
public class Blur_Dialog extends LayerFilter_Dialog {
  JSlider jSlider_Blur = new JSlider(1, 10, 2);

  public Blur_Dialog(Frame frame, String title, boolean modal) {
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
    jbInit(new String[] {"Radius:"}, new JSlider[] {jSlider_Blur});
  }

  int[] Filter(int[] src, int w, int h) {
    int r = jSlider_Blur.getValue();
    float[] k = new float[2 * r + 1];
    // Every weight is 1/(2r+1), so the weights sum to 1; with r = 2 that is five weights of 0.2.
    Arrays.fill(k, 1f / k.length);
    return Convolve(src, w, h, r, new Kernel(k.length, 1, k), new Kernel(1, k.length, k));
  }
}
