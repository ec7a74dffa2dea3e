/*
 * Logs a Firebase Analytics event whose parameters are a fixed "click" entry plus any caller
 * extras. Exceptions thrown while logging, including one from a null name, are swallowed.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    public static void logEvent(Context context, String name) {
        logEvent(context, name, null);
    }

    public static void logEvent(Context context, String name, Bundle extras) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("click", "click");

            if (extras != null) {
                // Extras are copied after the fixed entry, so an extras key named "click" replaces
                // it.
                bundle.putAll(extras);
            }

            FirebaseAnalytics.getInstance(context).logEvent(name.toLowerCase(), bundle);
        } catch (Exception ignored) {
        }
    }
}
