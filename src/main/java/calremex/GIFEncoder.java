package calremex;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

//******************************************************************************
// Writes an indexed image (an IndexColorModel with a transparent index, as the
// GIF save makes it) as GIF through javax.imageio, keeping its palette and its
// transparent index.
public class GIFEncoder
{
  private BufferedImage Picture;

  public GIFEncoder( BufferedImage image )
  {
    Picture = image;
  }

  public void write( OutputStream out ) throws IOException
  {
    ImageWriter writer = ImageIO.getImageWritersByFormatName( "gif" ).next();
    ImageOutputStream ios = ImageIO.createImageOutputStream( out );
    try
    {
      writer.setOutput( ios );
      IIOMetadata metadata = writer.getDefaultImageMetadata( new ImageTypeSpecifier( Picture ), null );
      setTransparency( metadata, ((IndexColorModel) Picture.getColorModel()).getTransparentPixel() );
      writer.write( null, new IIOImage( Picture, null, metadata ), null );
      ios.flush();
    }
    finally
    {
      writer.dispose();
      ios.close();
    }
  }

  // Sets the transparent colour index in the GraphicControlExtension.
  private static void setTransparency( IIOMetadata metadata, int index ) throws IOException
  {
    String format = metadata.getNativeMetadataFormatName();
    IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree( format );
    // the writer's default image metadata always holds a GraphicControlExtension
    IIOMetadataNode gce = null;
    for( int i = 0; i < root.getLength(); i ++ )
    if( "GraphicControlExtension".equals( root.item( i ).getNodeName() ) ) gce = (IIOMetadataNode) root.item( i );
    gce.setAttribute( "transparentColorFlag", "TRUE" );
    gce.setAttribute( "transparentColorIndex", Integer.toString( index ) );
    metadata.setFromTree( format, root );
  }
}
