package calremex;

import javax.swing.JTextPane;

/**
 * Text pane type declared by the text layers. It adds nothing to JTextPane.
 */
public class JLayerTextPane extends JTextPane {
}
