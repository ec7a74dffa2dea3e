package unnamed;

import android.graphics.Bitmap;

public class BitmapUtils {

    /**
     * Scales the bitmap so that its longer side is at most maxSize pixels, keeping the aspect
     * ratio; e.g. 3000x2000 with 1024 gives 1024x683. A bitmap already within the limit is
     * returned as it is.
     */
    public static Bitmap getResizedBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxSize && height <= maxSize) return bitmap;
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
