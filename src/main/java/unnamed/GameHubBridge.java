/*
 * JavaScript interface that gives a game page in a WebView storage, ads, analytics and app data. A
 * hearts wallet is shared by all games, while the best score and a key-value store are kept per
 * gameId in SharedPreferences. JavascriptInterface methods run on a WebView background thread, so
 * UI work (finishing, ads, dialogs, haptics) is posted to the UI thread. Ad results come back to
 * the page as calls to window functions through evaluateJavascript.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.HapticFeedbackConstants;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.norvazo.beenlovememory.plus.R;
import com.norvazo.beenlovememory.plus.gamehub.GameCatalog;
import com.norvazo.beenlovememory.plus.gamehub.GameInstaller;
import com.norvazo.beenlovememory.plus.gamehub.MoreGamesDialog;

import io.easyprefs.Prefs;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameHubBridge {
    private static final String PREFS_WALLET = "game_hub_wallet";
    private static final String PREFS_BEST = "game_hub_best";
    private static final String KEY_HEARTS = "hearts";
    // Longest value setItem() stores.
    private static final int MAX_ITEM_CHARS = 100_000;

    public static final String NAME = "BLM";
    // Path prefix of the icon URLs handed out by getMoreGames().
    public static final String ICON_PATH = "/__blm/icon/";
    /** Edge length in pixels of the avatar handed to games. */
    private static final int AVATAR_PX = 128;

    private final Activity activity;
    private final WebView webView;
    private final String gameId;

    public GameHubBridge(Activity activity, WebView webView, String gameId) {
        this.activity = activity;
        this.webView = webView;
        this.gameId = gameId;
    }

    private SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @JavascriptInterface
    public int bridgeVersion() {
        return 3;
    }

    @JavascriptInterface
    public int getHearts() {
        return prefs(PREFS_WALLET).getInt(KEY_HEARTS, 0);
    }

    @JavascriptInterface
    public synchronized int addHearts(int amount) {
        // The total is clamped at zero: with 5 hearts, addHearts(-8) stores and returns 0. The
        // method is synchronized so two calls on this bridge cannot both read the old total.
        // apply() updates the in-memory prefs at once, so the next getHearts sees the new value.
        int total = Math.max(0, getHearts() + amount);
        prefs(PREFS_WALLET).edit().putInt(KEY_HEARTS, total).apply();
        return total;
    }

    @JavascriptInterface
    public int getBest() {
        return prefs(PREFS_BEST).getInt(gameId, 0);
    }

    @JavascriptInterface
    public int setBest(int score) {
        // The best score only rises. With 120 stored, setBest(90) rewrites 120 and returns it.
        int best = Math.max(getBest(), score);
        prefs(PREFS_BEST).edit().putInt(gameId, best).apply();
        return best;
    }

    @JavascriptInterface
    public String getItem(String key) {
        // Each game reads its own "game_data_<gameId>" file, and the result is null when the key
        // is absent.
        return prefs("game_data_" + gameId).getString(key, null);
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        if (key == null) return;
        SharedPreferences.Editor editor = prefs("game_data_" + gameId).edit();
        // A null value deletes the key. A value over the cap writes nothing, so any earlier value
        // for that key stays.
        if (value == null) editor.remove(key);
        else if (value.length() <= MAX_ITEM_CHARS) editor.putString(key, value);
        // Values over the cap are dropped.
        editor.apply();
    }

    @JavascriptInterface
    public void exit() {
        // finish() must run on the UI thread, not on the bridge thread.
        activity.runOnUiThread(activity::finish);
    }

    @JavascriptInterface
    public void prepareRewardedAd() {
    }

    /**
     * Shows a rewarded ad, then calls window.onBLMRewardedAd(tag, result) in the page
     * unless the activity is gone.
     */
    @JavascriptInterface
    public void showRewardedAd(String tag) {
        activity.runOnUiThread(() -> LoadingOverlay.showRewardedAd(activity, gameId, reward -> {
            if (activity.isDestroyed()) return;
            // JSONObject.quote escapes the tag into a JavaScript string literal, and a null tag is
            // sent as the text "null". The && guard skips the call when the page defines no
            // handler.
            webView.evaluateJavascript("window.onBLMRewardedAd && window.onBLMRewardedAd("
                    + JSONObject.quote(String.valueOf(tag)) + "," + reward + ")", null);
        }));
    }

    /**
     * Shows an interstitial, then calls window.onBLMInterstitial(tag, shown) in the page
     * unless the activity is gone.
     */
    @JavascriptInterface
    public void showInterstitial(String tag) {
        activity.runOnUiThread(() -> InterstitialManager.show(activity, gameId, shown -> {
            if (activity.isDestroyed()) return;
            // Same call shape as the rewarded case. The page receives the tag and the shown flag.
            webView.evaluateJavascript("window.onBLMInterstitial && window.onBLMInterstitial("
                    + JSONObject.quote(String.valueOf(tag)) + "," + shown + ")", null);
        }));
    }

    /** Shows the list of the other games. */
    @JavascriptInterface
    public void showMoreGames() {
        // Passes no selected game and the "list" mode. playGame passes a game and "card" instead.
        activity.runOnUiThread(() -> MoreGamesDialog.show(activity, gameId, null, "list"));
    }

    /** Logs a gameplay event as "game_<id>_<what>" to Firebase. */
    @JavascriptInterface
    public void logEvent(String what, String params) {
        if (what == null) return;
        // Locale.US avoids locale-specific case rules, and every character outside a-z, 0-9 and _
        // becomes _. For gameId "snake" and what "Level Up!", the name is "game_snake_level_up_".
        String name = ("game_" + gameId + "_" + what).toLowerCase(java.util.Locale.US)
                .replaceAll("[^a-z0-9_]", "_");
        // Firebase event names may be at most 40 characters, so longer names are truncated.
        if (name.length() > 40) name = name.substring(0, 40);
        Bundle bundle = new Bundle();
        if (params != null) {
            try {
                JSONObject json = new JSONObject(params);
                // Only the first 20 distinct parameter keys are kept. Keys are sanitized like the
                // name, so two keys that map to the same safe key overwrite each other without
                // raising the count.
                for (Iterator<String> keys = json.keys(); keys.hasNext() && bundle.size() < 20; ) {
                    String key = keys.next();
                    Object value = json.get(key);
                    String safeKey = key.toLowerCase(java.util.Locale.US).replaceAll("[^a-z0-9_]", "_");
                    // Numbers become doubles. Every other value, including booleans, nested JSON
                    // and JSON null, is sent as text cut to 100 characters.
                    if (value instanceof Number) {
                        bundle.putDouble(safeKey, ((Number) value).doubleValue());
                    } else {
                        String text = String.valueOf(value);
                        bundle.putString(safeKey, text.length() > 100 ? text.substring(0, 100) : text);
                    }
                }
            } catch (JSONException ignored) {
                // Unparseable params: send the event without them.
            }
        }
        Analytics.logEvent(activity, name, bundle);
    }

    /** The couple's names, dates and a few app details as a JSON string. */
    @JavascriptInterface
    public String getCouple() {
        UserConfig configs = UserConfigManager.getInstance(activity).getUserConfigs();
        JSONObject data = new JSONObject();
        try {
            // Empty nicknames fall back to the default names in the string resources.
            data.put("nameOne", AppUtils.valueOrDefault(configs.nickname_boy,
                    activity.getString(R.string.nickname1)));
            data.put("nameTwo", AppUtils.valueOrDefault(configs.nickname_girl,
                    activity.getString(R.string.nickname2)));
            data.put("dateStart", AppUtils.valueOrDefault(configs.dateStart, ""));
            int days;
            try {
                // An unparseable or missing start date reports 0 days instead of failing the whole
                // object.
                days = DateDifferenceUtils.getDifferenceDays(activity, configs.dateStart);
            } catch (ParseException e) {
                days = 0;
            }
            data.put("days", days);
            // Elapsed time since the start date: whole years, months and leftover days.
            TimeDifference elapsed = DateDifferenceUtils.printDifference(configs.dateStart);
            data.put("years", elapsed.getYears());
            data.put("months", elapsed.getMonths());
            // Weeks are folded into days: 2 weeks and 3 days give 17.
            data.put("daysOfMonth", elapsed.getWeeks() * 7 + elapsed.getDays());
            data.put("birthdayOne", AppUtils.valueOrDefault(configs.bithday_boy, ""));
            data.put("birthdayTwo", AppUtils.valueOrDefault(configs.bithday_girl, ""));
            data.put("language", Locale.getDefault().getLanguage());
            data.put("premium", Prefs.read().content("premium", false));
            // Fixed number, not read from the package info.
            data.put("appVersion", 10124);
        } catch (JSONException ignored) {
            // The partially filled object is still returned.
        }
        return data.toString();
    }

    /** Opens the card of the given game. */
    @JavascriptInterface
    public void playGame(String what) {
        // Opens the "card" mode for the game passed in what.
        activity.runOnUiThread(() -> MoreGamesDialog.show(activity, gameId, what, "card"));
    }

    /** Square avatar PNG as a data URL, or "" when there is none. */
    @JavascriptInterface
    public String getAvatar(int partner) {
        // 2 selects the second partner, and any other value selects the first.
        String fileName = partner == 2 ? "avatar_girl" : "avatar_boy";
        Bitmap full = AvatarLoader.with(activity, fileName).getBitmap();
        if (full == null) return "";
        // The bitmap is scaled to 128×128 whatever its aspect ratio, so non-square images are
        // stretched.
        Bitmap scaled = Bitmap.createScaledBitmap(full, AVATAR_PX, AVATAR_PX, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
        // createScaledBitmap can return the source bitmap itself. The check keeps the same bitmap
        // from being recycled twice.
        if (scaled != full) scaled.recycle();
        full.recycle();
        // NO_WRAP keeps the Base64 text free of line breaks, which a data URL cannot contain.
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The other games as a JSON array, with their icon path and whether they are ready. */
    @JavascriptInterface
    public String getMoreGames() {
        JSONArray games = new JSONArray();
        // Reads the cached catalog without fetching it, minus the current game. A game "snake"
        // gets the icon "/__blm/icon/snake".
        for (GameInfo game : MoreGamesDialog.others(GameCatalog.readCached(activity), gameId)) {
            try {
                games.put(new JSONObject()
                        .put("id", game.id)
                        .put("name", game.name)
                        .put("description", game.description)
                        .put("icon", ICON_PATH + game.id)
                        .put("ready", GameInstaller.isReady(activity, game)));
            } catch (JSONException ignored) {
                // Skip this entry.
            }
        }
        return games.toString();
    }

    /** A short haptic tick. */
    @JavascriptInterface
    public void haptic() {
        // Haptic feedback is a view call, so it is posted to the WebView's thread.
        webView.post(() -> webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY));
    }
}
