package calremex;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

//******************************************************************************
// Writes an image as GIF through javax.imageio, keeping the palette and the
// transparent index of an IndexColorModel.
public class GIFEncoder
{
  private BufferedImage Picture;

  public GIFEncoder( Image image )
  {
    if( image instanceof BufferedImage ) Picture = (BufferedImage) image;
    else
    {
      Picture = new BufferedImage( Math.max( image.getWidth( null ), 1 ), Math.max( image.getHeight( null ), 1 ),
                                   BufferedImage.TYPE_INT_ARGB );
      Picture.getGraphics().drawImage( image, 0, 0, null );
    }
  }

  public void write( OutputStream out ) throws IOException
  {
    Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName( "gif" );
    if( !writers.hasNext() ) throw new IOException( "No GIF writer" );
    ImageWriter writer = writers.next();
    ImageOutputStream ios = ImageIO.createImageOutputStream( out );
    try
    {
      writer.setOutput( ios );
      IIOMetadata metadata = writer.getDefaultImageMetadata( new ImageTypeSpecifier( Picture ), null );
      if( Picture.getColorModel() instanceof IndexColorModel )
      {
        int transparent = ((IndexColorModel) Picture.getColorModel()).getTransparentPixel();
        if( transparent >= 0 ) setTransparency( metadata, transparent );
      }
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
    IIOMetadataNode gce = null;
    for( int i = 0; i < root.getLength(); i ++ )
    if( "GraphicControlExtension".equals( root.item( i ).getNodeName() ) ) gce = (IIOMetadataNode) root.item( i );
    if( gce == null )
    {
      gce = new IIOMetadataNode( "GraphicControlExtension" );
      gce.setAttribute( "disposalMethod", "none" );
      gce.setAttribute( "userInputFlag", "FALSE" );
      gce.setAttribute( "delayTime", "0" );
      root.appendChild( gce );
    }
    gce.setAttribute( "transparentColorFlag", "TRUE" );
    gce.setAttribute( "transparentColorIndex", Integer.toString( index ) );
    metadata.setFromTree( format, root );
  }
}
