package unnamed;

/**
 * EventBus event. Posted after SettingConfigs.font was saved; subscribers apply the new font.
 */
public class FontChangedEvent {
}
