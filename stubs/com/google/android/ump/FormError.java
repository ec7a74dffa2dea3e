// Stand-in for Google UMP (User Messaging Platform) com.google.android.ump.FormError: why consent could not be gathered.
package com.google.android.ump;

/** An error of the consent info update or of the consent form. This stand-in never fails, so it makes none. */
public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
