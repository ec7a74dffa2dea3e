package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/**
 * Screenshots of a view and handing a bitmap to other apps.
 */
public class ImageUtils {

    /**
     * Draws the view, as laid out now, into a new bitmap of its size. Returns null when the view
     * has no size yet.
     */
    public static Bitmap takeScreenshot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Adds the bitmap to the device's pictures and returns its content Uri, which another app
     * (e.g. the wallpaper chooser) can read. Returns null when the media store refuses it.
     */
    @SuppressWarnings("deprecation")
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Been Love Memory", null);
        return url == null ? null : Uri.parse(url);
    }
}
