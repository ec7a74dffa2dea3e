/*
 * Saves the couple's data as one JSON string and reads it back through a single lazily made
 * instance. Each read parses the text again, and each save overwrites the whole record.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Keeps the UserConfig as one Gson JSON string in a private SharedPreferences file.
 * getUserConfigs() always returns a fresh copy (never null); saveUserConfigs() stores it.
 */
public class UserConfigManager {
    private static final String PREFS_NAME = "user_configs";
    private static final String KEY_CONFIGS = "configs";

    private static UserConfigManager instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private UserConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserConfigManager(context);
        }
        return instance;
    }

    public synchronized UserConfig getUserConfigs() {
        String json = prefs.getString(KEY_CONFIGS, null);
        UserConfig configs = null;
        if (json != null) {
            try {
                // Fields absent from the stored JSON keep the values set by UserConfig's field
                // initializers.
                configs = gson.fromJson(json, UserConfig.class);
            } catch (JsonSyntaxException e) {
                // Bad JSON is only printed; the broken text stays stored until a save replaces it.
                e.printStackTrace();
            }
        }
        // An empty store yields gender_one 1, gender_two 0 and null dates and titles.
        return configs != null ? configs : new UserConfig();
    }

    public synchronized void saveUserConfigs(UserConfig configs) {
        // The write reaches disk in the background, but reads in this process see it at once.
        prefs.edit().putString(KEY_CONFIGS, gson.toJson(configs)).apply();
    }
}
