package calremex;

import java.awt.event.MouseAdapter;

//******************************************************************************
// Mouse adapter of emptyPanel's label; forwards nothing.
public class emptyPanel_jLabel1_mouseAdapter extends MouseAdapter
{
  public emptyPanel_jLabel1_mouseAdapter( emptyPanel adaptee )
  {
  }
}
