// Small stand-in for the Google Mobile Ads SDK's AdRequest, written for this project.
package com.google.android.gms.ads;

/**
 * A request for an ad; the stand-ins need nothing in it.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
