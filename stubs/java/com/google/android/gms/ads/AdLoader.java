// Small stand-in for the Google Mobile Ads SDK's AdLoader, written for this project.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import standin.TestAds;

/**
 * Loads native app-install ads. With a network, loadAd gives the app-install callback a new test
 * ad (posted on the main thread); without, the ad listener's onAdFailedToLoad gets the network
 * error code 2, posted too.
 */
public class AdLoader {

    public Context context;
    public String adUnitId;
    public NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallCallback;
    public NativeAdOptions nativeAdOptions;
    public AdListener adListener;

    public AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        appInstallCallback = builder.appInstallCallback;
        nativeAdOptions = builder.nativeAdOptions;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        TestAds.load(context, () -> appInstallCallback.onAppInstallAdLoaded(new NativeAppInstallAd(adUnitId)),
                () -> adListener.onAdFailedToLoad(InterstitialAd.ERROR_CODE_NETWORK_ERROR));
    }

    public static class Builder {

        public Context context;
        public String adUnitId;
        public NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallCallback;
        public NativeAdOptions nativeAdOptions;
        public AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener callback) {
            appInstallCallback = callback;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            nativeAdOptions = options;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
