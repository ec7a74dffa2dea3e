// Stand-in for io.easyprefs.Prefs (EasyPrefs library, not served here); its editor is unnamed.SecurePrefsEditor.
package io.easyprefs;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.EncryptionType;
import unnamed.PrefsContentEditor;
import unnamed.PrefsCrypto;
import unnamed.SecurePrefsEditor;

/**
 * App-wide preferences in the app's default SharedPreferences file.
 * initializeApp(context) must run once (Application.onCreate) before read() or write().
 */
public final class Prefs {
    private static Context appContext;

    private Prefs() {
    }

    public static void initializeApp(Context context) {
        appContext = context.getApplicationContext();
        PrefsCrypto.INSTANCE.init(appContext);
    }

    /** Reads stored values. */
    public static Read read() {
        return new Read(preferences());
    }

    /** Starts a batch of writes; finish it with apply(). */
    public static PrefsContentEditor write() {
        return new SecurePrefsEditor(preferences().edit(), EncryptionType.NONE);
    }

    private static SharedPreferences preferences() {
        return appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Typed reads, each with the value to use when the key is not stored. */
    public static final class Read {
        private final SharedPreferences preferences;

        Read(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean content(String key, boolean defaultValue) {
            return preferences.getBoolean(key, defaultValue);
        }
    }
}
