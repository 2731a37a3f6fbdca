package calremex;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

//******************************************************************************
// Text field for whole numbers: accepts digits only, at most CharNumber of them.
public class JNumberTextField extends JTextField
{
  private int CharNumber = 9;   // 9 digits always fit in an int

  public JNumberTextField()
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

  private void jbInit() throws Exception
  {
    ((AbstractDocument) getDocument()).setDocumentFilter( new DigitsFilter() );
  }

  // The number in the field, 0 when the field is empty.
  public int getIntValue()
  {
    String text = getText();
    if( text.length() == 0 ) return 0;
    return Integer.parseInt( text );
  }

  public void setIntValue( int value )
  {
    setText( Integer.toString( Math.max( value, 0 ) ) );
  }

  // Maximum number of digits (1..9).
  public void setCharNumber( int n )
  {
    CharNumber = n;
  }

  //**************************** DigitsFilter **********************************
  // Drops non-digit characters and whatever exceeds the digit limit.
  private class DigitsFilter extends DocumentFilter
  {
    public void insertString( FilterBypass fb, int offset, String str, AttributeSet attr ) throws BadLocationException
    {
      replace( fb, offset, 0, str, attr );
    }

    public void replace( FilterBypass fb, int offset, int length, String str, AttributeSet attr ) throws BadLocationException
    {
      StringBuilder digits = new StringBuilder();
      if( str != null )
      for( int i = 0; i < str.length(); i ++ )
      if( Character.isDigit( str.charAt( i ) ) && str.charAt( i ) < 128 ) digits.append( str.charAt( i ) );
      int room = CharNumber - ( fb.getDocument().getLength() - length );
      if( digits.length() > room ) digits.setLength( room );
      fb.replace( offset, length, digits.toString(), attr );
    }
  }
}
