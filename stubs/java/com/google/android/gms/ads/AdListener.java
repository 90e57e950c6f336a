// Small stand-in for the Google Mobile Ads SDK's ad listener, written for this project.
package com.google.android.gms.ads;

/**
 * The ad listener of the Google stand-ins (InterstitialAd, AdLoader). Each method is empty, so a
 * listener overrides only what it needs.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    // errorCode 2 is a network error.
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    // The user left the app from the ad.
    public void onAdLeftApplication() {
    }
}
