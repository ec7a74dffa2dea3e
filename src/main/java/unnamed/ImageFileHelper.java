package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Story photos, kept as JPEG files in the app's private storage under the name given.
 */
public class ImageFileHelper {

    private static final String DIR = "story_photos";

    /** Absolute path of the photo with this file name (the name is kept as the last segment). */
    public static String getPathImage(Context context, String fileName) {
        return new File(context.getDir(DIR, Context.MODE_PRIVATE), fileName).getAbsolutePath();
    }

    /**
     * Writes the bitmap as JPEG at getPathImage(context, fileName), replacing an older file of
     * that name. A null bitmap (a photo that could not be decoded) writes nothing and returns
     * false.
     */
    public static boolean saveImageToInternalStorage(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) return false;
        File file = new File(getPathImage(context, fileName));
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e("ImageFileHelper", "Could not write " + file, e);
            file.delete();
            return false;
        }
    }
}
