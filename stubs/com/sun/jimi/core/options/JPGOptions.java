// Stand-in for the Jimi imaging library's JPEG options, which no package registry serves.
package com.sun.jimi.core.options;

public class JPGOptions {
    private int quality = 75;

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }
}
