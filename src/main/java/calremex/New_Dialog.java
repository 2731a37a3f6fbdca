package calremex;

import java.awt.Frame;

// New picture: an empty canvas of the given size.
public class New_Dialog extends ResizeCanvas_Dialog {
  public Layers_Repository NewLayers;

  public New_Dialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
  }

  // Fields start at the current canvas size; on OK Layers becomes an empty picture of the entered size.
  public boolean ShowDialog(Layers_Repository Layers) {
    if (!super.ShowDialog(Layers)) return false;
    Layers.DeleteAll();
    NewLayers = Layers;
    return true;
  }
}
