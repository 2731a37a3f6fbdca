// Stand-in for the Jimi imaging library's PNG options, which no package registry serves. The
// compression type is kept; javax.imageio chooses its own compression.
package com.sun.jimi.core.options;

public class PNGOptions {
    private int compressionType;

    public void setCompressionType(int compressionType) {
        this.compressionType = compressionType;
    }
}
