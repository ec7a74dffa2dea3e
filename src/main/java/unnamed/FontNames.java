package unnamed;

/**
 * Keys of the app's fonts. A key is what SettingConfigs.font stores; FontUtils loads the key's
 * file from assets/fonts/<key>.ttf.
 */
public final class FontNames {
    /** The default title font. */
    public static final String BaseFiolexGirl = "BaseFiolexGirl";
    /** Plain text font (copyright, slogan, ads). */
    public static final String ProximaNova = "ProximaNova";
    /** Pixel font of the games. */
    public static final String PressStart2P = "PressStart2P";
    /** Handwriting font of the stories and the lock screen label. */
    public static final String PatrickHand = "PatrickHand";

    private FontNames() {
    }
}
