// Small stand-in for the Facebook Audience Network SDK's AdError, written for this project.
package com.facebook.ads;

/**
 * Why an ad failed to load, as a message.
 */
public class AdError {

    public String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
