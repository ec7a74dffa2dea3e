// Stand-in for Google UMP com.google.android.ump.UserMessagingPlatform: entry point of the consent SDK.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Hands out the consent information and shows the consent form when one is required. */
public final class UserMessagingPlatform {

    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    /** One per Application (a new test under Robolectric gets a new one). */
    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        if (consentInformation == null || consentInformation.appContext != app) {
            consentInformation = new ConsentInformation(app);
        }
        return consentInformation;
    }

    /**
     * Shows the consent form if the status is {@link ConsentInformation.ConsentStatus#REQUIRED},
     * then calls the listener on the main thread. This stand-in has no form to show: when one is
     * required the listener gets an error, otherwise it is called at once with no error.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        int status = getConsentInformation(activity).getConsentStatus();
        FormError error = status == ConsentInformation.ConsentStatus.REQUIRED
                ? new FormError(FormError.ErrorCode.INTERNAL_ERROR, "No consent form is available.")
                : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }
}
