// Small stand-in for the Facebook Audience Network SDK's InterstitialAd, written for this project.
package com.facebook.ads;

import android.content.Context;

import standin.TestAds;

/**
 * A full-screen ad. loadAd() succeeds at once when the device has a network (onAdLoaded, posted
 * on the main thread), and fails otherwise (onError, posted too). show() reports displayed and
 * then dismissed at once; an ad shows once, so it is no longer loaded after. A destroyed ad
 * reports nothing more.
 */
public class InterstitialAd implements Ad {

    public Context context;
    public String placementId;
    public InterstitialAdListener listener;
    public boolean loaded;
    public boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TestAds.load(context, () -> {
            if (!destroyed) {
                loaded = true;
                listener.onAdLoaded(this);
            }
        }, () -> {
            if (!destroyed) {
                listener.onError(this, new AdError("No network"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        listener.onInterstitialDisplayed(this);
        loaded = false;
        listener.onInterstitialDismissed(this);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
