package unnamed;

import android.graphics.Bitmap;

/**
 * EventBus event: a new avatar picture was cropped. type 1 is the boy avatar, 0 the girl avatar.
 */
public class AvatarCroppedEvent {
    public final int type;
    public final Bitmap bm;

    public AvatarCroppedEvent(int type, Bitmap bm) {
        this.type = type;
        this.bm = bm;
    }
}
