package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records which screens the user opens, as Firebase Analytics "screen_view" events.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    private final Context context;

    private AnalyticsTracker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) instance = new AnalyticsTracker(context);
        return instance;
    }

    /** Logs a screen view; className is the full class name of the screen, e.g. "...MainActivity". */
    public void trackScreen(String className) {
        Bundle params = new Bundle();
        String simpleName = className.substring(className.lastIndexOf('.') + 1);
        params.putString("screen_name", simpleName);
        params.putString("screen_class", className);
        try {
            FirebaseAnalytics.getInstance(context).logEvent("screen_view", params);
        } catch (Exception e) {
            // Analytics must never stop a screen from opening.
            Log.w("AnalyticsTracker", "screen_view not logged for " + className, e);
        }
    }
}
