/*
 * Stores the settings object as a single JSON string under one key and reads it back. One instance
 * per process is made lazily. Every read parses the stored text again, and every save replaces the
 * whole object.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Keeps the SettingConfigs as one Gson JSON string in a private SharedPreferences file.
 * getSettingConfigs() always returns a fresh copy (never null); changes are kept only after
 * saveSettingConfigs().
 */
public class SettingsManager {
    private static final String PREFS_NAME = "setting_configs";
    private static final String KEY_CONFIGS = "configs";

    private static SettingsManager instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private SettingsManager(Context context) {
        // The application context keeps the long-lived singleton from holding an activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    public synchronized SettingConfigs getSettingConfigs() {
        String json = prefs.getString(KEY_CONFIGS, null);
        SettingConfigs configs = null;
        if (json != null) {
            try {
                configs = gson.fromJson(json, SettingConfigs.class);
            } catch (JsonSyntaxException e) {
                // A corrupt value is only logged; the stored text stays until the next save
                // overwrites it.
                e.printStackTrace();
            }
        }
        // With nothing stored or unreadable JSON, the field defaults apply, e.g. wave_shape_2 is
        // "wave_shape_heart".
        return configs != null ? configs : new SettingConfigs();
    }

    public synchronized void saveSettingConfigs(SettingConfigs configs) {
        // apply() updates memory at once, so a following getSettingConfigs() already sees this
        // object.
        prefs.edit().putString(KEY_CONFIGS, gson.toJson(configs)).apply();
    }
}
