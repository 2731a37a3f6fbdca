package calremex;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

//******************************************************************************
// File chooser filter: directories and files ending with one of the extensions.
public class ExtensionFileFilter extends FileFilter
{
  private ArrayList<String> Extensions = new ArrayList<String>();
  private String Description = "";

  public void addExtension( String extension )
  {
    Extensions.add( extension.toLowerCase() );
  }

  public void setDescription( String description )
  {
    Description = description;
  }

  // Returns the very String passed to setDescription.
  public String getDescription()
  {
    return Description;
  }

  public boolean accept( File f )
  {
    if( f.isDirectory() ) return true;
    String name = f.getName().toLowerCase();
    for( String ext : Extensions )
    if( name.endsWith( ext ) ) return true;
    return false;
  }
}
