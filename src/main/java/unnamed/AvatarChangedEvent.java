package unnamed;

/**
 * EventBus event. Posted after an avatar shape was chosen; subscribers reload both avatar shapes.
 */
public class AvatarChangedEvent {
}
