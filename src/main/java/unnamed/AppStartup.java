package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Records each start of the app's main screen, once per process: the time of the very first
 * start and the number of starts, kept in the "app_startup" preferences.
 */
public class AppStartup {

    private static final String PREFS_NAME = "app_startup";
    private static final String KEY_FIRST_START = "first_start_time";
    private static final String KEY_START_COUNT = "start_count";

    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(KEY_FIRST_START)) {
            editor.putLong(KEY_FIRST_START, System.currentTimeMillis());
        }
        editor.putInt(KEY_START_COUNT, prefs.getInt(KEY_START_COUNT, 0) + 1);
        editor.apply();
    }
}
