/*
 * Draws each entry of the line-style combo as a horizontal line in that style's dash pattern.
 * getListCellRendererComponent stores the Integer item and the list's colours on this single
 * shared panel and returns it. The paintComponent call that follows reads the stored type back, so
 * for each cell the two must run in that order.
 */
package calremex;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

//******************************************************************************
// Renderer of the line style combo (items Integer 1..4): draws a line sample.
public class ComboBox_DashType_Renderer extends JPanel implements ListCellRenderer
{
  // Dash arrays for BasicStroke, DashType 1..4 (solid, dotted, dashed, dash-dot).
  public static float[] DASHTYPE_SOLID_ARRAY  = { 10f, 0f };
  public static float[] DASHTYPE_DOTTED_ARRAY = { 1f, 4f };
  public static float[] DASHTYPE_DASHED_ARRAY = { 8f, 6f };
  /**
   * Repeats a dash of 12, a gap of 5, a dot of 1 and a gap of 5.
   */
  public static float[] DASHTYPE_CENTER_ARRAY = { 12f, 5f, 1f, 5f };

  private int DashType = 1;

  public ComboBox_DashType_Renderer()
  {
    setOpaque( true );
  }

  public Component getListCellRendererComponent( JList list, Object value, int index,
                                                 boolean isSelected, boolean cellHasFocus )
  {
    // Items must be Integers, or this cast throws ClassCastException.
    DashType = ((Integer) value).intValue();
    setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
    setForeground( isSelected ? list.getSelectionForeground() : list.getForeground() );
    return this;
  }

  protected void paintComponent( Graphics g )
  {
    super.paintComponent( g );
    float[] dash = getDashArray( DashType );
    Graphics2D G2 = (Graphics2D) g.create();
    G2.setColor( getForeground() );
    // Solid has a zero-length gap, so it draws unbroken. Butt caps keep the dotted style's dashes
    // exactly 1 unit long.
    G2.setStroke( new BasicStroke( 2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 1f, dash, 0f ) );
    int y = getHeight() / 2;
    G2.drawLine( 4, y, getWidth() - 5, y );
    G2.dispose();
  }

  private static float[] getDashArray( int type )
  {
    switch( type )
    {
      case 1: return DASHTYPE_SOLID_ARRAY;
      case 2: return DASHTYPE_DOTTED_ARRAY;
      case 3: return DASHTYPE_DASHED_ARRAY;
      case 4: return DASHTYPE_CENTER_ARRAY;
    }
    // For a type outside 1..4, the null dash array makes BasicStroke draw a solid line.
    return null;
  }
}
