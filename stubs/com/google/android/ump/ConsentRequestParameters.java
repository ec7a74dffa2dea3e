// Stand-in for Google UMP com.google.android.ump.ConsentRequestParameters: the parameters of a consent info update.
package com.google.android.ump;

/** Parameters of {@link ConsentInformation#requestConsentInfoUpdate}; the stand-in's answer needs none of them. */
public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
