package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The Cupid of the featured-game badge as 16x13 pixel art, in two frames for the wing flap.
 * Each row is one line of pixels; each letter is a colour, '.' is transparent.
 */
public final class CupidSprites {
    public static final int WIDTH = 16;
    public static final int HEIGHT = 13;

    private static final String[] WINGS_UP = {
            "WW.....HHHH.....",
            "WWW...HHHHHH....",
            ".WWW..HSSSSH....",
            ".WWWW.SSKSKS..B.",
            "..WWWWSSSSSS...B",
            "...WWWSSPSS....B",
            "....PPPPPPPPRRRB",
            "....PSSPPPPSS..B",
            ".....SSPPPP...B.",
            "......PPPPP..B..",
            "......SS.SS.....",
            "......SS.SS.....",
            ".....KKK.KKK....",
    };

    private static final String[] WINGS_DOWN = {
            ".......HHHH.....",
            "......HHHHHH....",
            "......HSSSSH....",
            "......SSKSKS..B.",
            "......SSSSSS...B",
            "...WWWSSPSS....B",
            "..WWWWPPPPPPRRRB",
            ".WWWW.PSSPPSS..B",
            "WWWW..SSPPPP..B.",
            "WWW...PPPPP..B..",
            "......SS.SS.....",
            "......SS.SS.....",
            ".....KKK.KKK....",
    };

    private CupidSprites() {
    }

    /** Wings up. */
    public static Bitmap cupid() {
        return draw(WINGS_UP);
    }

    /** Wings down. */
    public static Bitmap cupidWingsDown() {
        return draw(WINGS_DOWN);
    }

    private static Bitmap draw(String[] rows) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                bitmap.setPixel(x, y, colour(rows[y].charAt(x)));
            }
        }
        return bitmap;
    }

    private static int colour(char c) {
        switch (c) {
            case 'W': return Color.WHITE;                    // wings
            case 'H': return Color.rgb(0xFF, 0xC8, 0x2E);   // hair
            case 'S': return Color.rgb(0xFF, 0xCF, 0xA8);   // skin
            case 'K': return Color.rgb(0x4A, 0x2C, 0x2A);   // eyes and shoes
            case 'P': return Color.rgb(0xFF, 0x6F, 0xA5);   // pink cloth
            case 'R': return Color.rgb(0xE5, 0x39, 0x50);   // heart arrow
            case 'B': return Color.rgb(0x8B, 0x5A, 0x2B);   // bow
            default: return Color.TRANSPARENT;
        }
    }
}
