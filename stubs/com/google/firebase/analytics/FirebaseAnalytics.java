// Stand-in for Firebase Analytics com.google.firebase.analytics.FirebaseAnalytics: writes each event to the log instead of sending it.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FA";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event. A null bundle means no parameters. */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + (params == null ? new Bundle() : params));
    }

    /**
     * Logs the screen now shown as a screen_view event. A null class override means the
     * activity's own class name.
     */
    @Deprecated
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_class", screenClassOverride != null
                ? screenClassOverride : activity.getClass().getSimpleName());
        logEvent("screen_view", params);
    }
}
