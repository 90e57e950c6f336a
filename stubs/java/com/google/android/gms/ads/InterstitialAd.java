// Small stand-in for the Google Mobile Ads SDK's InterstitialAd, written for this project.
package com.google.android.gms.ads;

import android.content.Context;

import standin.TestAds;

/**
 * A full-screen ad. loadAd succeeds at once when the device has a network (it is loaded once the
 * main thread runs the posted result); otherwise the listener's onAdFailedToLoad gets the network
 * error code 2, posted too. show() reports opened and closed at once; an ad shows once, so it is no
 * longer loaded after.
 */
public class InterstitialAd {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public Context context;
    public String adUnitId;
    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        TestAds.load(context, () -> loaded = true, () -> listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        listener.onAdOpened();
        loaded = false;
        listener.onAdClosed();
    }
}
