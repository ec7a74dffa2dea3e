// Stand-in for Google UMP com.google.android.ump.ConsentForm: the consent form and its dismissal listener.
package com.google.android.ump;

/** A consent form. Only its dismissal listener is used here. */
public interface ConsentForm {

    /** Called when the form is closed, or could not be loaded or shown (then with an error). */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
