// Stand-in for Firebase Remote Config com.google.firebase.remoteconfig.FirebaseRemoteConfig: values from the in-app defaults XML.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.provider.FirebaseInitProvider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Remote Config without a server. {@link #setDefaultsAsync(int)} parses an XML defaults map
 * (&lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;...); a fetch "downloads" those
 * defaults, honouring the minimum fetch interval, and activating makes them the active values.
 * A getter answers the active value, else the default, else the static default ("" or 0).
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private long lastFetchElapsedMs;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** The instance of the default app. The app context comes from {@link FirebaseInitProvider}. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseInitProvider.getAppContext());
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with the map in the given XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> parsed;
        try {
            parsed = parseDefaults(resourceId);
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            Log.e(TAG, "Could not parse the defaults XML " + resourceId, e);
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(parsed);
        }
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with the given map (each value kept as its text). */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> map) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /**
     * Fetches (from the defaults, the only source here) unless the last fetch is younger than the
     * minimum fetch interval, then activates. The result is true when the active values changed.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = SystemClock.elapsedRealtime();
        long intervalMs = settings.getMinimumFetchIntervalInSeconds() * 1000L;
        if (fetched == null || now - lastFetchElapsedMs >= intervalMs) {
            fetched = new HashMap<>(defaults);
            lastFetchElapsedMs = now;
        }
        boolean changed = !active.equals(fetched);
        if (changed) {
            active.clear();
            active.putAll(fetched);
        }
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = rawValue(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    /** The value as a long; a value that is missing or not a number answers 0. */
    public synchronized long getLong(String key) {
        String value = rawValue(key);
        if (value == null) {
            return DEFAULT_VALUE_FOR_LONG;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "Value of " + key + " is not a long: " + value);
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    private String rawValue(String key) {
        String value = active.get(key);
        return value != null ? value : defaults.get(key);
    }

    private Map<String, String> parseDefaults(int resourceId) throws XmlPullParserException, IOException {
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            map.put(key.trim(), value);
                        } else if (key != null) {
                            map.put(key.trim(), "");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } finally {
            parser.close();
        }
        return map;
    }
}
