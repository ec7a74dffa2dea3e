package unnamed;

/**
 * EventBus event. Posted after a text or theme colour was saved in SettingConfigs; subscribers repaint.
 */
public class ColorChangedEvent {
}
