package unnamed;

/**
 * EventBus event carrying a short command text (e.g. "reload" after a story was saved).
 */
public class StringEvent {
    public final String message;

    public StringEvent(String message) {
        this.message = message;
    }
}
