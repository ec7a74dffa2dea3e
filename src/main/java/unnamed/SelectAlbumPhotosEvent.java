package unnamed;

import java.util.ArrayList;

/**
 * Sticky EventBus event: the photo paths chosen for the main screen's slider.
 */
public class SelectAlbumPhotosEvent {
    public final ArrayList<String> photos;

    public SelectAlbumPhotosEvent(ArrayList<String> photos) {
        this.photos = photos;
    }
}
