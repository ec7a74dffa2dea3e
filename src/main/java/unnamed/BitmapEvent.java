package unnamed;

import android.graphics.Bitmap;

/**
 * Sticky EventBus event carrying a picked or cropped picture to the activity that uses it.
 */
public class BitmapEvent {
    public final Bitmap bitmap;

    public BitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
