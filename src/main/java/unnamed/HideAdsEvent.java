package unnamed;

/**
 * Sticky EventBus event: hide the ad containers for the rest of this process.
 */
public class HideAdsEvent {
    public final String message;

    public HideAdsEvent(String message) {
        this.message = message;
    }
}
