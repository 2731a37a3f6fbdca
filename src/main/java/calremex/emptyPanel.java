/*
 * Placeholder panel showing one centred label reading "Awaiting License..." with a tooltip; mouse
 * events on the label go to emptyPanel_jLabel1_mouseAdapter, which receives this panel.
 */
package calremex;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

//******************************************************************************
public class
emptyPanel extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel1 = new JLabel();

  /**
   * Setup errors are printed rather than thrown, leaving the panel possibly without its label.
   */
  public emptyPanel()
  {
    try
    {
      jbInit();
    }
    catch( Exception exception )
    {
      exception.printStackTrace();
    }
  }

  //**************************** jbInit ****************************************
  private void jbInit() throws Exception
  {
    this.setLayout( borderLayout1 );

    jLabel1.setToolTipText( "Calremex Build 1.56" );
    jLabel1.setHorizontalAlignment( SwingConstants.CENTER );
    jLabel1.setText( "Awaiting License..." );
    jLabel1.addMouseListener(new emptyPanel_jLabel1_mouseAdapter(this));

    this.add(jLabel1, BorderLayout.CENTER);
  }
}
