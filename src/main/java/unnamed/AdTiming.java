package unnamed;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Ad pacing and the game catalog address, from Remote Config (in-app defaults in
 * res/xml/remote_config_defaults.xml). Safe to call from any thread.
 */
public final class AdTiming {

    static final String KEY_INTERS_GAP_MS = "inters_gap_ms";
    static final String KEY_INTERS_AFTER_REWARD_MS = "inters_after_reward_ms";
    static final String KEY_GAME_CATALOG_URL = "game_catalog_url";

    private AdTiming() {
    }

    /** The least time between two shown game interstitials, in ms. Never negative. */
    public static long intersGapMs() {
        return Math.max(0L, FirebaseRemoteConfig.getInstance().getLong(KEY_INTERS_GAP_MS));
    }

    /** The least time between a closed rewarded ad and the next game interstitial, in ms. Never negative. */
    public static long intersAfterRewardMs() {
        return Math.max(0L, FirebaseRemoteConfig.getInstance().getLong(KEY_INTERS_AFTER_REWARD_MS));
    }

    /**
     * The URL of the game catalog JSON, or null when Remote Config has none (blank value).
     * The context is the caller's application context; Remote Config itself needs none.
     */
    public static String catalogUrl(Context context) {
        String url = FirebaseRemoteConfig.getInstance().getString(KEY_GAME_CATALOG_URL).trim();
        return url.isEmpty() ? null : url;
    }
}
