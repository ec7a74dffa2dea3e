// Stand-in for Google UMP com.google.android.ump.ConsentInformation: the stored consent status of this device.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * The consent status, kept in SharedPreferences across sessions as the real SDK does.
 * <p>
 * There is no consent server here. An update answers as the server does for a user outside
 * the regions that require a consent form: the status becomes {@link ConsentStatus#NOT_REQUIRED},
 * and ads may then be requested.
 */
public class ConsentInformation {

    /** Consent status values, as in the real SDK. */
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final String PREFS = "com.google.android.ump.consent";
    private static final String KEY_STATUS = "consent_status";

    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());

    ConsentInformation(Context appContext) {
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Refreshes the consent status (no form is required), then calls onSuccess on the main thread. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        prefs.edit().putInt(KEY_STATUS, ConsentStatus.NOT_REQUIRED).apply();
        main.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    /** Ads may be requested once consent is known not to be required. */
    public boolean canRequestAds() {
        return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN) == ConsentStatus.NOT_REQUIRED;
    }
}
