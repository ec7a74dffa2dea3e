package unnamed;

/**
 * EventBus event. Posted when the premium purchase state changed.
 */
public class PurchaseEvent {
}
