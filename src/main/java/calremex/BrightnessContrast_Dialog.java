/*
 * Builds one 256-entry lookup table from the brightness and contrast sliders and maps the red,
 * green and blue bytes of every pixel through it, copying the alpha byte as it is.
 */
package calremex;

import java.awt.Frame;

import javax.swing.JSlider;

/** Brightness and contrast of the selected layer, each -100..100 (0 = unchanged). */
public class BrightnessContrast_Dialog extends LayerFilter_Dialog {
  JSlider jSlider_Brightness = new JSlider(-100, 100, 0);
  JSlider jSlider_Contrast = new JSlider(-100, 100, 0);

  public BrightnessContrast_Dialog(Frame frame, String title, boolean modal) {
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
    jbInit(new String[] {"Brightness:", "Contrast:"}, new JSlider[] {jSlider_Brightness, jSlider_Contrast});
  }

  int[] Filter(int[] src, int w, int h) {
    // brightness shifts by up to 255; contrast scales around 128 by 0 (all grey) .. 1 .. 100
    int c = jSlider_Contrast.getValue();
    // Contrast c becomes factor f: c = -50 gives 0.5, c = 0 gives 1, c = 50 gives 100/51 ≈ 1.96
    // and c = 100 gives 100. Brightness 50 adds 127.5.
    double f = c <= 0 ? (100 + c) / 100.0 : 100.0 / (101 - c), b = jSlider_Brightness.getValue() * 255 / 100.0;
    int[] lut = new int[256], out = new int[src.length];
    // The result is clamped to 0..255. For example, v = 200 with b = 0 and f = 2 gives 72 * 2 +
    // 128 = 272, which is stored as 255.
    for (int v = 0; v < 256; v++) lut[v] = (int) Math.max(0, Math.min(255, Math.round((v + b - 128) * f + 128)));
    for (int i = 0; i < src.length; i++) {
      int p = src[i];
      out[i] = (p & 0xff000000) | lut[(p >> 16) & 255] << 16 | lut[(p >> 8) & 255] << 8 | lut[p & 255];
    }
    return out;
  }
}
