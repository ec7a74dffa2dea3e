// Stand-in for the image picker and cropper library (Dhaval2404 ImagePicker with uCrop), which is not served here.
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks an image (gallery, or the camera unless galleryOnly), crops it to the aspect ratio, fits
 * it into the output size and compresses it under the size limit. The caller's onActivityResult
 * gets RESULT_OK with the image Uri in data.getData(), RESULT_ERROR with a message for getError,
 * or RESULT_CANCELED.
 */
public class ImageCropper {

    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;

    static final String EXTRA_GALLERY_ONLY = "image_cropper.gallery_only";
    static final String EXTRA_ASPECT_X = "image_cropper.aspect_x";
    static final String EXTRA_ASPECT_Y = "image_cropper.aspect_y";
    static final String EXTRA_MAX_KB = "image_cropper.max_kb";
    static final String EXTRA_MAX_WIDTH = "image_cropper.max_width";
    static final String EXTRA_MAX_HEIGHT = "image_cropper.max_height";
    static final String EXTRA_ERROR = "image_cropper.error";

    private final Activity activity;
    private boolean galleryOnly;
    private int aspectX;
    private int aspectY;
    private int maxKb;
    private int maxWidth;
    private int maxHeight;

    private ImageCropper(Activity activity) {
        this.activity = activity;
    }

    public static ImageCropper of(Activity activity) {
        return new ImageCropper(activity);
    }

    /** Offers only images already on the device, not the camera. */
    public ImageCropper galleryOnly() {
        galleryOnly = true;
        return this;
    }

    /** Crops the centre of the image to x:y, e.g. 9:16 for a wallpaper or 1:1 for an avatar. */
    public ImageCropper aspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /** Keeps the resulting JPEG at or under this many kilobytes. */
    public ImageCropper maxResultSize(int kilobytes) {
        maxKb = kilobytes;
        return this;
    }

    /** Scales the result down to fit within width x height pixels. */
    public ImageCropper outputSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImageCropperActivity.class);
        intent.putExtra(EXTRA_GALLERY_ONLY, galleryOnly);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(EXTRA_MAX_KB, maxKb);
        intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
        intent.putExtra(EXTRA_MAX_HEIGHT, maxHeight);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The message of a RESULT_ERROR result. */
    public static String getError(Intent data) {
        String error = data != null ? data.getStringExtra(EXTRA_ERROR) : null;
        return error != null ? error : "Unknown Error!";
    }
}
