package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Placeholder frames of the featured-game badge: each is one solid WIDTH x HEIGHT block, in a
 * colour of its own, so the wing flap shows as the badge swaps them.
 */
public final class CupidSprites {
    public static final int WIDTH = 16;
    public static final int HEIGHT = 13;

    private CupidSprites() {
    }

    /** Wings up. */
    public static Bitmap cupid() {
        return fill(Color.rgb(0xFF, 0xD5, 0x4F));
    }

    /** Wings down. */
    public static Bitmap cupidWingsDown() {
        return fill(Color.rgb(0x81, 0xD4, 0xFA));
    }

    private static Bitmap fill(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}
