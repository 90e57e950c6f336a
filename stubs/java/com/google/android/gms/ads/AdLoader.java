// Small stand-in for the Google Mobile Ads SDK's AdLoader, written for this project.
package com.google.android.gms.ads;

import android.content.Context;

import ads.NativeAdHolder;
import callbacks.ProgressCallback;
import com.google.android.gms.ads.formats.NativeAdOptions;
import standin.TestAds;

/**
 * Loads native app-install ads. With a network, loadAd gives the app-install callback a new test
 * ad (posted on the main thread); without, the ad listener's onProgress gets the network error
 * code 2, posted too.
 */
public class AdLoader {

    public Context context;
    public String adUnitId;
    public NativeAdHolder.NativeAdLoadCallback appInstallCallback;
    public NativeAdOptions nativeAdOptions;
    public ProgressCallback adListener;

    public AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        appInstallCallback = builder.appInstallCallback;
        nativeAdOptions = builder.nativeAdOptions;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        TestAds.load(context, () -> appInstallCallback.onAdLoaded(new NativeAdHolder(adUnitId)),
                () -> adListener.onProgress(InterstitialAd.ERROR_CODE_NETWORK_ERROR));
    }

    public static class Builder {

        public Context context;
        public String adUnitId;
        public NativeAdHolder.NativeAdLoadCallback appInstallCallback;
        public NativeAdOptions nativeAdOptions;
        public ProgressCallback adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAdHolder.NativeAdLoadCallback callback) {
            appInstallCallback = callback;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(ProgressCallback listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
