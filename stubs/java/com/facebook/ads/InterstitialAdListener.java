// Small stand-in for the Facebook Audience Network SDK's InterstitialAdListener, written for this project.
package com.facebook.ads;

/**
 * Told about an InterstitialAd: loaded or failed, displayed and dismissed, clicked, and its
 * impression.
 */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
