package unnamed;

/**
 * EventBus event. Posted after SettingConfigs.wave_shape_2 was saved; subscribers redraw the wave.
 */
public class WaveShapeChangedEvent {
}
