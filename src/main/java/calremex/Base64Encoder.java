/*
 * Encodes the held byte array as standard Base64 in one call and returns the ASCII bytes in a
 * stream presized to exactly their length.
 */
package calremex;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

//******************************************************************************
// Standard Base64 (no line breaks) of a byte array.
public class Base64Encoder
{
  private byte[] Data;

  public Base64Encoder( byte[] data )
  {
    Data = data;
  }

  public ByteArrayOutputStream processString()
  {
    byte[] encoded = Base64.getEncoder().encode( Data );
    ByteArrayOutputStream out = new ByteArrayOutputStream( encoded.length );
    out.write( encoded, 0, encoded.length );
    return out;
  }
}
