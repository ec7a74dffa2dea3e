package unnamed;

/**
 * EventBus event. Posted after UserConfig.dateStart was changed; subscribers recount.
 */
public class DateChangedEvent {
}
