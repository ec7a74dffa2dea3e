package unnamed;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The AdMob unit ids of each ad slot. They are read from Remote Config, so a unit can be changed
 * or switched off ("") without a release; the in-app defaults are in
 * res/xml/remote_config_defaults.xml. A method never returns null: "" means the slot has no unit.
 */
public final class AdConfig {

    static final String KEY_BANNER = "banner_unit_id";
    static final String KEY_APP_OPEN_ON_PAGE_CHANGE = "app_open_on_page_change_unit_id";
    static final String KEY_INTERS_SPLASH_2 = "inters_splash_unit_id_2";
    static final String KEY_INTERS_WALLPAPER = "inters_wallpaper_unit_id";
    static final String KEY_INTERS_GAMES = "inters_games_unit_id";
    static final String KEY_REWARDED_GAMES = "rewarded_games_unit_id";

    private AdConfig() {
    }

    /** The bottom banner and the exit-dialog rectangle. */
    public static String BANNER_UNIT_ID() {
        return unitId(KEY_BANNER);
    }

    /** The app-open ad shown when the main screen opens. */
    public static String APP_OPEN_ON_PAGE_CHANGE_UNIT_ID() {
        return unitId(KEY_APP_OPEN_ON_PAGE_CHANGE);
    }

    /** The interstitial of the splash screen. */
    public static String INTERS_SPLASH_UNIT_ID_2() {
        return unitId(KEY_INTERS_SPLASH_2);
    }

    /** The interstitial of the wallpaper screen. */
    public static String INTERS_WALLPAPER_UNIT_ID() {
        return unitId(KEY_INTERS_WALLPAPER);
    }

    /** The interstitial shown between games. */
    public static String INTERS_GAMES_UNIT_ID() {
        return unitId(KEY_INTERS_GAMES);
    }

    /** The rewarded ad a game can ask for. */
    public static String REWARDED_GAMES_UNIT_ID() {
        return unitId(KEY_REWARDED_GAMES);
    }

    private static String unitId(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key).trim();
    }
}
