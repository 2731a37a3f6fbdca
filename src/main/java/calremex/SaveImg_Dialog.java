/*
 * Exports the layered picture held by a Layers_Repository, either to a file the user picks in a
 * Swing save chooser or as a Base64 string. ShowDialog gathers a path and a format, appends the
 * matching extension, asks for the JPEG quality when needed and then calls SaveImage. SaveImage
 * and getBase64 both render every layer into an ARGB image, fill it white first for formats other
 * than GIF and PNG, and convert it to an 8-bit palette with a transparent index for GIF and PNG.
 * They then write it with a Jimi writer or GIFEncoder, or for ELIF serialise the repository object
 * itself. Format numbers 0 to 4 stand for JPEG, BMP, PNG, GIF and ELIF throughout.
 */
package calremex;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;
import com.sun.jimi.core.options.PNGOptions;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class
SaveImg_Dialog extends JDialog
{
  /**
   * Repository passed to the latest ShowDialog call; SaveImage takes a parameter of the same name
   * that shadows this field.
   */
  Layers_Repository SaveLayers;
  /**
   * Pixel size of the last image built by SaveImage, copied from the repository's ImageWidth and
   * ImageHeight; getBase64 uses local variables and leaves these untouched.
   */
  int SaveImageWidth;
  int SaveImageHeight;

  /**
   * Quality handed to the JPEG writer by getBase64, which first overwrites it with its argument;
   * ShowDialog starts from it but replaces it with the options dialog's slider value before a JPEG
   * is written.
   */
  int saveJpegQuality = 80;

  /**
   * Any exception from the look-and-feel setup or packing is printed, and the dialog is still
   * constructed.
   */
  public SaveImg_Dialog( Frame parent, String title, boolean modal )
  {
    super(parent,title,modal);
    try
    {
      jbInit();
      pack();
    }
    catch( Exception ex )
    {
      ex.printStackTrace();
    }
  }
  /**
   * Unowned, untitled, non-modal dialog; ShowDialog uses it as the parent of the chooser and the
   * warning box.
   */
  public SaveImg_Dialog(){ this( null, "", false ); }
  /**
   * UIManager holds the look and feel globally, so this switches the whole application to the
   * platform one; only UnsupportedLookAndFeelException is handled here, and other failures reach
   * the constructor's catch.
   */
  void jbInit() throws Exception
  {
    try
    {
      UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
    }
    catch ( UnsupportedLookAndFeelException exc )
    {
      System.err.println ( "Unsupported Look And Feel" );
    }
  }

  //------------------------- Save Image dialog ------------------------------
  public boolean ShowDialog( Layers_Repository Layers )
  {
    // Kept in the field and passed on to SaveImage, which renders it or, for ELIF, serialises it.
    SaveLayers = Layers;
    boolean OK = true;
    JFileChooser PathChooser = new JFileChooser();
    PathChooser.setSize( 200, 200 );
    // With the catch-all filter disabled, the selected filter is one of the five added below, and
    // its description decides the format.
    PathChooser.setAcceptAllFileFilterUsed( false );
    //-----------------------  file type filters  --------------------------
    ExtensionFileFilter jpgFilter = new ExtensionFileFilter();
    jpgFilter.addExtension( ".jpg" );
    jpgFilter.addExtension( ".jpeg" );
    jpgFilter.setDescription( "JPEG (*.jpg, *.jpeg)" );
    ExtensionFileFilter gifFilter = new ExtensionFileFilter();
    gifFilter.addExtension( ".gif" );
    gifFilter.setDescription( "GIF (*.gif)" );
    ExtensionFileFilter pngFilter = new ExtensionFileFilter();
    pngFilter.addExtension( ".png" );
    pngFilter.setDescription( "PNG (*.png)" );

    ExtensionFileFilter bmpFilter = new ExtensionFileFilter();
    bmpFilter.addExtension( ".bmp" );
    bmpFilter.setDescription( "BMP (*.bmp)" );

    ExtensionFileFilter elifFilter = new ExtensionFileFilter();
    elifFilter.addExtension( ".elif" );
    elifFilter.setDescription( "ELIF (*.elif)" );


    PathChooser.addChoosableFileFilter( bmpFilter );
    PathChooser.addChoosableFileFilter( pngFilter );
    PathChooser.addChoosableFileFilter( gifFilter );
    PathChooser.addChoosableFileFilter( elifFilter );
    // JPEG, added last, is made the initial choice.
    PathChooser.addChoosableFileFilter( jpgFilter );
    PathChooser.setFileFilter( jpgFilter );

    //-------------------------  confirm overwrite  -------------------------
    int returnVal = JFileChooser.CANCEL_OPTION;
    boolean confirm = false;
    // The chooser is shown again until the user approves a new file, confirms an overwrite or
    // cancels.
    while( confirm == false )
    {
      // Each pass starts as accepted; only a declined overwrite warning clears it. Cancelling the
      // chooser leaves it true, so the loop ends.
      confirm = true;
      returnVal = PathChooser.showSaveDialog( this );
      if( returnVal == JFileChooser.APPROVE_OPTION )
      if( PathChooser.getSelectedFile().exists() == true )
      {
        int selection = JOptionPane.showConfirmDialog( this, "File exists. Do you want to replace it?",
                        "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE );
        // Cancel or closing the warning reopens the chooser.
        if( selection != JOptionPane.OK_OPTION )
        confirm = false;
      }
    }
    if( returnVal == JFileChooser.APPROVE_OPTION )
    {
      String FileName = PathChooser.getSelectedFile().getAbsolutePath();
      // The description text of the chosen filter selects the format number; FormatType starts at
      // 0, so JPEG is used when none of the texts matches.
      String FormatTypeName = PathChooser.getFileFilter().getDescription();
      int FormatType = 0;
      if( FormatTypeName == "JPEG (*.jpg, *.jpeg)" )
      FormatType = 0;
      if( FormatTypeName == "BMP (*.bmp)" )
      FormatType = 1;
      if( FormatTypeName == "PNG (*.png)" )
      FormatType = 2;
      if( FormatTypeName == "GIF (*.gif)" )
      FormatType = 3;
      if( FormatTypeName == "ELIF (*.elif)" )
      FormatType = 4;

      // The extension test is case-insensitive but the appended suffix is lower case: with the
      // JPEG filter, "Photo.JPEG" is kept as typed while "photo" becomes "photo.jpg", and under
      // BMP "a.png" becomes "a.png.bmp".
      String FileNameLowerCase = FileName.toLowerCase();
      switch( FormatType )
      {
        case 0:   // jpeg
        {
          if( FileNameLowerCase.endsWith( ".jpg" ) == false )
          if( FileNameLowerCase.endsWith( ".jpeg" ) == false )
          FileName += ".jpg";
        }break;
        case 1:   // bmp
        {
          if( FileNameLowerCase.endsWith( ".bmp" ) == false )
          FileName += ".bmp";
        }break;
        case 2:   // png
        {
          if( FileNameLowerCase.endsWith( ".png" ) == false )
          FileName += ".png";
        }break;
        case 3:   // gif
        {
          if( FileNameLowerCase.endsWith( ".gif" ) == false )
          FileName += ".gif";
        }break;
        case 4:   // elif
        {
          if( FileNameLowerCase.endsWith( ".elif" ) == false )
          FileName += ".elif";
        }break;
      }

      //-------------------------- set format options --------------------------
      int jpgQuality = saveJpegQuality;
      if( FormatType == 0 )
      {
        // Modal options dialog with no owner; when it returns true, its slider value becomes the
        // quality. It is disposed whichever way it was closed.
        JPG_Options_Dialog Jpg_Options_Dialog = new JPG_Options_Dialog( null, "JPEG Options", true );
        OK = Jpg_Options_Dialog.ShowDialog();
        if( OK == true )
        {
          jpgQuality = Jpg_Options_Dialog.jSlider_Quality.getValue();
        }
        Jpg_Options_Dialog.dispose();
      }//------------------------------------------------------------------------

      // ShowDialog returns false when the JPEG options are cancelled or the file can't be
      // written. A cancelled chooser returns true.
      if( OK == true )
      OK = SaveImage( FormatType, jpgQuality, FileName, SaveLayers );
    }
    return OK;
  }

  //------------------- Save Image -------------------------------------------------------
  boolean SaveImage( int FormatType, int jpgQuality, String FileName, Layers_Repository SaveLayers )
  {
    // Returns false when painting or writing throws, and true otherwise; the repository's size is
    // stored in the fields before rendering.
    SaveImageWidth          = SaveLayers.ImageWidth;
    SaveImageHeight         = SaveLayers.ImageHeight;
    BufferedImage srcImage  = new BufferedImage( SaveImageWidth, SaveImageHeight, BufferedImage.TYPE_INT_ARGB );

    Graphics graphics  = srcImage.createGraphics();
    // flatten saved image only for not gif and png formats
    if( ( FormatType != 3 )&&( FormatType != 2 ) )
    {
      // These formats are saved without transparency, so the canvas is filled with opaque white
      // first and areas no layer covers are saved as white.
      graphics.setColor( new Color(255,255,255) );
      graphics.fillRect( 0, 0, SaveImageWidth, SaveImageHeight );
    }
    // An exception while painting aborts the save before any file is opened.
    try{  SaveLayers.PaintAll( graphics, null, 1.0f, false, false );  }
    catch( Exception ee )
    {
      return false;
    }
    BufferedImage bi;
    if( ( FormatType == 3 )||( FormatType == 2 ) )     // index image for gif and png
    {
      // IndexImage reduces the ARGB render to a palette image. That palette is copied into
      // 256-entry arrays whose last entry is forced to white and declared transparent, so index
      // 255 reads as transparent in the output.
      BufferedImage indexImage = new IndexImage().getIndexedImage( srcImage, 255 );

      IndexColorModel icm = (IndexColorModel) indexImage.getColorModel();
      byte[] reds = new byte[256];
      byte[] greens = new byte[256];
      byte[] blues = new byte[256];

      for( int i = 0; i <= icm.getMapSize(); i ++ )
      {
        reds[ i ]   = (byte) icm.getRed(      i );
        greens[ i ] = (byte) icm.getGreen(    i );
        blues[ i ]  = (byte) icm.getBlue(     i );
      }
      reds[ 255 ]   = (byte) 0xFF;
      greens[ 255 ] = (byte) 0xFF;
      blues[ 255 ]  = (byte) 0xFF;
      // Create a transparency index
      IndexColorModel ticm = new IndexColorModel( 8, 256, reds, greens, blues, 255 ); // 255 as transparent color

      // Redraws the indexed pixels into an image that uses ticm, the palette that carries the
      // transparent index.
      bi = new BufferedImage( SaveImageWidth, SaveImageHeight, BufferedImage.TYPE_BYTE_INDEXED, ticm );

      Graphics2D G2 = bi.createGraphics();
      G2.drawImage( indexImage, 0, 0, null );

      // mark fully transparent source pixels with the transparent index
      WritableRaster indexImageRaster = bi.getRaster();
      WritableRaster srcImageRaster   = srcImage.getRaster();
      int[] srcData = new int[4];
      int[] dstData = new int[1];
      dstData[0] = 255;

      // Only pixels whose source alpha is exactly 0 are set to index 255; partly transparent
      // pixels keep their drawn colour. For example, an untouched corner with ARGB 0x00000000
      // becomes transparent, while a pixel with alpha 1 stays opaque.
      for( int y = 0; y <= SaveImageHeight-1; y ++ )
      {
        for( int x = 0; x <= SaveImageWidth-1; x ++ )
        {
          srcData = srcImageRaster.getPixel( x, y, srcData );
          if( srcData[3] == 0 ) indexImageRaster.setPixel( x, y, dstData );
        }
      }
    }
    else bi = srcImage;
    // JPEG, BMP and PNG go through Jimi writers chosen by extension and GIF through GIFEncoder.
    // ELIF ignores the rendered image and stores the serialised repository instead.
    switch ( FormatType )
    {
      case 0:   // jpeg
      {
        // -------------------- Save SE JPEG ----------------------
        try
        {
          JPGOptions options = new JPGOptions();
          options.setQuality( jpgQuality );
          JimiWriter writer = Jimi.createJimiWriter(".jpg");
          writer.setSource( bi );
          writer.setOptions( options );
          writer.putImage( FileName );
        }
        catch( JimiException je )
        {
          return false;
        }
      }break;
      case 1:   // bmp
      {
        // -------------------- Save BMP ----------------------
        try
        {
          JimiWriter writer = Jimi.createJimiWriter(".bmp");
          writer.setSource( bi );
          writer.putImage( FileName );
        }
        catch( JimiException je )
        {
          return false;
        }
      }break;
      case 2:   // png
      {
        // -------------------- Save SE PNG ----------------------
        try
        {
          PNGOptions options = new PNGOptions();
          options.setCompressionType( 3 );
          JimiWriter writer = Jimi.createJimiWriter(".png");
          writer.setSource( bi );
          writer.setOptions( options );
          writer.putImage( FileName );
        }
        catch( JimiException je )
        {
          return false;
        }
      }break;
      case 3:   // gif
      {
        // -------------------- Save SE GIF ----------------------
        try
        {
          // try-with-resources closes the stream even when the encoder throws; any exception,
          // including failure to open the file, is printed and reported as false.
          File outFile = new File(FileName);
          try( FileOutputStream out = new FileOutputStream(outFile) )
          {
            new GIFEncoder( bi ).write( out );
          }
        }
        catch( Exception e )
        {
          e.printStackTrace();
          return false;
        }
      }break;
      case 4:   // elif
      {
        // -------------------- Save ELIF ----------------------
        try
        {
          File outFile = new File(FileName);
          try( FileOutputStream fileOut = new FileOutputStream(outFile) )
          {
            // writeObject requires the repository and everything it references to be Serializable;
            // otherwise the NotSerializableException is caught below and false is returned.
            ObjectOutputStream out = new ObjectOutputStream( fileOut );
            out.writeObject( SaveLayers );
            out.close();
          }
        }
        catch( Exception e )
        {
          e.printStackTrace();
          return false;
        }
      }break;
    }

    return true;
  }

  /**
   * Produces the same bytes a file save would, in the format implied by FileName's extension, and
   * returns them Base64-encoded. The result is an empty string when the extension is unknown or
   * writing fails, and nothing is written to disk. thisJpegQuality is also left in saveJpegQuality
   * for later calls.
   */
  public String getBase64( String FileName, Layers_Repository SaveLayers, int thisJpegQuality )
  {
    saveJpegQuality = thisJpegQuality;

    String result = "";

    FileName = FileName.toLowerCase();

    // The extension lookup is case-insensitive: "Chart.PNG" gives 2, while "notes.txt" leaves -1,
    // so the method returns "" without rendering anything.
    int FileType = -1;
    if( FileName.endsWith( ".jpg" ) )     FileType = 0;
    else
    if( FileName.endsWith( ".jpeg" ) )     FileType = 0;
    else
    if( FileName.endsWith( ".bmp" ) )     FileType = 1;
    else
    if( FileName.endsWith( ".png" ) )     FileType = 2;
    else
    if( FileName.endsWith( ".gif" ) )     FileType = 3;
    else
    if( FileName.endsWith( ".elif" ) )     FileType = 4;

    if( FileType != -1 )
    {
      // Sizes come from the getter methods and stay local, unlike SaveImage, which reads the
      // repository fields and stores them.
      int SaveImageWidth          = SaveLayers.GetImageWidth();
      int SaveImageHeight         = SaveLayers.GetImageHeight();
      BufferedImage srcImage  = new BufferedImage( SaveImageWidth, SaveImageHeight, BufferedImage.TYPE_INT_ARGB );

      Graphics graphics  = srcImage.createGraphics();
      // flatten saved image only for not gif and png formats
      if( ( FileType != 3 )&&( FileType != 2 ) )
      {
        graphics.setColor( new Color(255,255,255) );
        graphics.fillRect( 0, 0, SaveImageWidth, SaveImageHeight );
      }
      // Unlike SaveImage, a painting failure is ignored here, and whatever was drawn is still
      // encoded.
      try{  SaveLayers.PaintAll( graphics, null, 1.0f, false, false );  }
      catch( Exception ee )
      {
      }
      BufferedImage bi;
      if( ( FileType == 3 )||( FileType == 2 ) )     // index image for gif and png
      {
        BufferedImage indexImage = new IndexImage().getIndexedImage( srcImage, 255 );

        IndexColorModel icm = (IndexColorModel) indexImage.getColorModel();
        byte[] reds = new byte[256];
        byte[] greens = new byte[256];
        byte[] blues = new byte[256];

        for( int i = 0; i <= icm.getMapSize(); i ++ )
        {
          reds[ i ]   = (byte) icm.getRed(      i );
          greens[ i ] = (byte) icm.getGreen(    i );
          blues[ i ]  = (byte) icm.getBlue(     i );
        }
        reds[ 255 ]   = (byte) 0xFF;
        greens[ 255 ] = (byte) 0xFF;
        blues[ 255 ]  = (byte) 0xFF;
        // Create a transparency index
        IndexColorModel ticm = new IndexColorModel( 8, 256, reds, greens, blues, 255 ); // 255 as transparent color

        bi = new BufferedImage( SaveImageWidth, SaveImageHeight, BufferedImage.TYPE_BYTE_INDEXED, ticm );

        Graphics2D G2 = bi.createGraphics();
        G2.drawImage( indexImage, 0, 0, null );

        WritableRaster indexImageRaster = bi.getRaster();
        WritableRaster srcImageRaster   = srcImage.getRaster();
        int[] srcData = new int[4];
        int[] dstData = new int[1];
        dstData[0] = 255;

        for( int y = 0; y <= SaveImageHeight-1; y ++ )
        {
          for( int x = 0; x <= SaveImageWidth-1; x ++ )
          {
            srcData = srcImageRaster.getPixel( x, y, srcData );
            if( srcData[3] == 0 ) indexImageRaster.setPixel( x, y, dstData );
          }
        }
      }
      else bi = srcImage;

      ByteArrayOutputStream ByteStream = new ByteArrayOutputStream( );
      // The one-byte buffer marks "nothing written": each successful branch replaces it with the
      // stream contents, and only a length other than 1 is encoded, so a failing writer ends in an
      // empty result.
      byte[] buf = new byte[1]; // this initialisation is needed to be not null

      switch ( FileType )
      {
        case 0:   // jpeg
        {
          // -------------------- Save SE JPEG ----------------------
          try
          {
            JPGOptions options = new JPGOptions();
            options.setQuality( saveJpegQuality );
            JimiWriter writer = Jimi.createJimiWriter(".jpg");
            writer.setSource( bi );
            writer.setOptions( options );
            writer.putImage( ByteStream );
            buf = ByteStream.toByteArray();
          }
          catch( JimiException je )
          {
          }
        }break;
        case 1:   // bmp
        {
          // -------------------- Save BMP ----------------------
          try
          {
            JimiWriter writer = Jimi.createJimiWriter(".bmp");
            writer.setSource( bi );
            writer.putImage( ByteStream );
            buf = ByteStream.toByteArray();
          }
          catch( JimiException je )
          {
          }
        }break;
        case 2:   // png
        {
          // -------------------- Save SE PNG ----------------------
          try
          {
            PNGOptions options = new PNGOptions();
            options.setCompressionType( 3 );
            JimiWriter writer = Jimi.createJimiWriter(".png");
            writer.setSource( bi );
            writer.setOptions( options );
            writer.putImage( ByteStream );
            buf = ByteStream.toByteArray();
          }
          catch( JimiException je )
          {
          }
        }break;
        case 3:   // gif
        {
          // -------------------- Save SE GIF ----------------------
          try
          {
            new GIFEncoder( bi ).write( ByteStream );
            buf = ByteStream.toByteArray();
          }
          catch( Exception e )
          {
            e.printStackTrace();
          }
        }break;
        case 4:   // elif
        {
          // -------------------- Save ELIF ----------------------
          try
          {
            // Serialises the repository into memory, so for ELIF the Base64 text holds the object
            // stream rather than an image.
            ObjectOutputStream out = new ObjectOutputStream(  ByteStream );
            out.writeObject( SaveLayers );
            out.close();
            buf = ByteStream.toByteArray();
          }
          catch( Exception e )
          {
            e.printStackTrace();
          }
        }break;
      }
      // The encoder output bytes are turned into a String with the platform default charset.
      if( buf.length != 1 )
      result = (new String( (new Base64Encoder( buf )).processString().toByteArray() ) );
    }
    return result;
  }
}// END save dialog class
