/*
 * Sharpens by running a 3x3 convolution whose weights come from the slider. The edge weights are
 * -k and the centre is 1 + 4k, so the weights always sum to 1 and flat areas keep their value.
 */
package calremex;

import java.awt.Frame;
import java.awt.image.Kernel;

import javax.swing.JSlider;

/** Sharpens the selected layer; amount 1..10 (10 is the classic 5/-1 kernel). */
public class Sharp_Dialog extends LayerFilter_Dialog {
  JSlider jSlider_Sharp = new JSlider(1, 10, 2);

  public Sharp_Dialog(Frame frame, String title, boolean modal) {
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
    jbInit(new String[] {"Amount:"}, new JSlider[] {jSlider_Sharp});
  }

  int[] Filter(int[] src, int w, int h) {
    // The slider value v gives k = v / 10. The default 2 gives k = 0.2 and a centre of 1.8, while
    // 10 gives k = 1, a centre of 5 and edges of -1.
    float k = jSlider_Sharp.getValue() / 10f;
    return Convolve(src, w, h, 1, new Kernel(3, 3, new float[] {0, -k, 0, -k, 1 + 4 * k, -k, 0, -k, 0}));
  }
}
