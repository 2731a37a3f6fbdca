/*
 * getIndexedImage first builds an exact colour-to-index map and drops it as soon as the map would
 * grow past maxColors. In that case it falls back to a 15-bit histogram, which medianCut splits
 * into boxes by reordering a shared colours array with sortBy, then averages each box into one
 * palette entry. nearest then maps each histogram key to its closest entry, caching the result per
 * key. The palette and the index bytes finally go into an IndexColorModel-backed raster.
 */
package calremex;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

//******************************************************************************
// Reduces a picture to an 8 bit indexed image of at most maxColors colours
// (alpha ignored). Exact palette when the picture has few enough colours,
// otherwise median cut on a 5 bits per channel histogram.
public class IndexImage
{
  /**
   * Indices are stored as bytes and the model is 8 bits, so maxColors must be at most 256.
   */
  public BufferedImage getIndexedImage( BufferedImage src, int maxColors )
  {
    int w = src.getWidth(), h = src.getHeight();
    int[] pixels = src.getRGB( 0, 0, w, h, null, 0, w );
    byte[] index = new byte[w * h];
    int[] palette;

    // exact palette when possible
    HashMap<Integer, Integer> exact = new HashMap<Integer, Integer>();
    for( int i = 0; i < pixels.length && exact != null; i ++ )
    {
      Integer rgb = pixels[i] & 0xFFFFFF;
      Integer idx = exact.get( rgb );
      if( idx == null )
      {
        // Overflow sets the map to null, which also ends the loop. For example, with maxColors 2 a
        // third distinct colour abandons the exact path, and the indices written so far are
        // overwritten later.
        if( exact.size() >= maxColors ) exact = null;
        else exact.put( rgb, idx = exact.size() );
      }
      if( exact != null ) index[i] = (byte) idx.intValue();
    }
    if( exact != null )
    {
      palette = new int[exact.size()];
      // Indices were handed out in insertion order 0, 1, 2 and so on, so each entry fills its own
      // slot and none is left empty.
      for( java.util.Map.Entry<Integer, Integer> e : exact.entrySet() ) palette[e.getValue()] = e.getKey();
    }
    else
    {
      int[] hist = new int[32768];
      for( int i = 0; i < pixels.length; i ++ ) hist[key( pixels[i] )] ++;
      palette = medianCut( hist, maxColors );
      // nearest palette entry for every 15 bit colour, computed on demand
      int[] map = new int[32768];
      Arrays.fill( map, -1 );
      for( int i = 0; i < pixels.length; i ++ )
      {
        int k = key( pixels[i] );
        // -1 marks a key that has not been mapped yet, so the linear palette search runs only once
        // for each distinct key.
        if( map[k] < 0 ) map[k] = nearest( palette, k );
        index[i] = (byte) map[k];
      }
    }

    byte[] r = new byte[palette.length], g = new byte[palette.length], b = new byte[palette.length];
    for( int i = 0; i < palette.length; i ++ )
    {
      // Each cast keeps the low byte of the shift: 0x12AB34 gives 0x12, 0xAB and 0x34.
      r[i] = (byte) ( palette[i] >> 16 );
      g[i] = (byte) ( palette[i] >> 8 );
      b[i] = (byte) palette[i];
    }
    IndexColorModel icm = new IndexColorModel( 8, palette.length, r, g, b );
    BufferedImage dst = new BufferedImage( w, h, BufferedImage.TYPE_BYTE_INDEXED, icm );
    WritableRaster raster = dst.getRaster();
    raster.setDataElements( 0, 0, w, h, index );
    return dst;
  }

  private static int key( int rgb )
  {
    // Keeps the top 5 bits of each channel as RRRRRGGGGGBBBBB. For example, 0xFF8040 gives red 31,
    // green 16 and blue 8, so the key is 31<<10 | 16<<5 | 8 = 32264.
    return ( ( rgb >> 9 ) & 0x7C00 ) | ( ( rgb >> 6 ) & 0x3E0 ) | ( ( rgb >> 3 ) & 0x1F );
  }

  // centre of a 5 bit channel value back in 8 bits
  private static int expand( int v )
  {
    // 0 becomes 4 and 31 becomes 252, each the middle of the 8 byte values that its 5-bit level
    // covers.
    return ( v << 3 ) | 4;
  }

  private static int nearest( int[] palette, int k )
  {
    int r = expand( k >> 10 ), g = expand( ( k >> 5 ) & 31 ), b = expand( k & 31 );
    int best = 0, bestDist = Integer.MAX_VALUE;
    for( int i = 0; i < palette.length; i ++ )
    {
      int dr = ( ( palette[i] >> 16 ) & 255 ) - r, dg = ( ( palette[i] >> 8 ) & 255 ) - g, db = ( palette[i] & 255 ) - b;
      int d = dr * dr + dg * dg + db * db;
      // The strict comparison keeps the lowest index when two entries tie.
      if( d < bestDist ) {  bestDist = d;  best = i;  }
    }
    return best;
  }

  //**************************** median cut ************************************
  // A box holds the used histogram keys in colours[from..to).
  private static class Box
  {
    /**
     * count is the total number of pixels that fall on the keys in the box.
     */
    int from, to, count;
    Box( int from, int to, int count ) {  this.from = from;  this.to = to;  this.count = count;  }
  }

  private static int channel( int k, int c )
  {
    return c == 0 ? k >> 10 : c == 1 ? ( k >> 5 ) & 31 : k & 31;
  }

  private static int[] medianCut( int[] hist, int maxColors )
  {
    int used = 0, total = 0;
    for( int k = 0; k < hist.length; k ++ ) if( hist[k] > 0 ) {  used ++;  total += hist[k];  }
    int[] colours = new int[used];
    used = 0;
    for( int k = 0; k < hist.length; k ++ ) if( hist[k] > 0 ) colours[used ++] = k;

    ArrayList<Box> boxes = new ArrayList<Box>();
    boxes.add( new Box( 0, colours.length, total ) );
    while( boxes.size() < maxColors )
    {
      // split the most populated box that still holds more than one colour
      Box box = null;
      // A box with one key cannot split, and the loop stops once none is left. A picture with
      // fewer used keys than maxColors therefore gets fewer palette entries.
      for( Box bx : boxes ) if( bx.to - bx.from > 1 && ( box == null || bx.count > box.count ) ) box = bx;
      if( box == null ) break;
      // along its widest channel
      int c = 0, widest = -1;
      for( int ch = 0; ch < 3; ch ++ )
      {
        // lo and hi start inverted, so the first value sets both of them.
        int lo = 31, hi = 0;
        for( int i = box.from; i < box.to; i ++ )
        {
          int v = channel( colours[i], ch );
          lo = Math.min( lo, v );  hi = Math.max( hi, v );
        }
        // The strict comparison favours red, then green, when spans are equal.
        if( hi - lo > widest ) {  widest = hi - lo;  c = ch;  }
      }
      sortBy( colours, box.from, box.to, c );
      // at the pixel median
      int half = 0, split = box.from + 1;
      // Adds up pixel counts in sorted order until at least half the box lies on the left.
      // Stopping before the last key leaves at least one key on each side. With counts 5, 1, 1 and
      // a box count of 7, half is 5 after the first key, 10 >= 7, so the split comes after it and
      // gives boxes of 5 and 2 pixels.
      for( int i = box.from; i < box.to - 1; i ++ )
      {
        half += hist[colours[i]];
        split = i + 1;
        if( half * 2 >= box.count ) break;
      }
      int count1 = 0;
      for( int i = box.from; i < split; i ++ ) count1 += hist[colours[i]];
      boxes.add( new Box( split, box.to, box.count - count1 ) );
      // The old box shrinks in place to the left part; the box appended above holds the rest.
      box.to = split;
      box.count = count1;
    }

    // weighted mean colour of each box
    int[] palette = new int[boxes.size()];
    for( int p = 0; p < palette.length; p ++ )
    {
      Box box = boxes.get( p );
      long r = 0, g = 0, b = 0, n = 0;
      for( int i = box.from; i < box.to; i ++ )
      {
        int k = colours[i], cnt = hist[k];
        r += (long) expand( channel( k, 0 ) ) * cnt;
        g += (long) expand( channel( k, 1 ) ) * cnt;
        b += (long) expand( channel( k, 2 ) ) * cnt;
        n += cnt;
      }
      // n is never zero, because every key in colours has a positive count. The division truncates
      // each mean.
      palette[p] = (int) ( ( r / n ) << 16 | ( g / n ) << 8 | ( b / n ) );
    }
    return palette;
  }

  // sorts colours[from..to) by one channel (counting sort, 32 values)
  private static void sortBy( int[] colours, int from, int to, int c )
  {
    int[] start = new int[33];
    // start[v + 1] counts value v. The prefix sums then make start[v] the first slot for v, so
    // keys with equal values keep their order.
    for( int i = from; i < to; i ++ ) start[channel( colours[i], c ) + 1] ++;
    for( int v = 0; v < 32; v ++ ) start[v + 1] += start[v];
    int[] sorted = new int[to - from];
    for( int i = from; i < to; i ++ ) sorted[start[channel( colours[i], c )] ++] = colours[i];
    System.arraycopy( sorted, 0, colours, from, sorted.length );
  }
}
