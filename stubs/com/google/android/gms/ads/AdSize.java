// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdSize: the size of a banner slot in dp.
package com.google.android.gms.ads;

/** A banner size in density-independent pixels. */
public final class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** The 300x250 medium rectangle. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
