package unnamed;

import android.graphics.Bitmap;

/**
 * Sticky EventBus event carrying a picked or cropped picture to the activity that uses it.
 */
public class ImagePickedEvent {
    public final Bitmap bitmap;

    public ImagePickedEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
