// Small stand-in for the Facebook Audience Network SDK's NativeAdListener, written for this project.
package com.facebook.ads;

/**
 * Told about a NativeAd: its media downloaded, loaded or failed, clicked, and its impression.
 */
public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
