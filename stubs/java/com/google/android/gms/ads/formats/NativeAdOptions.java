// Small stand-in for the Google Mobile Ads SDK's NativeAdOptions, written for this project.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options for loading native ads: the video options.
 */
public class NativeAdOptions {

    public VideoOptions videoOptions;

    public static class Builder {

        public VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            NativeAdOptions options = new NativeAdOptions();
            options.videoOptions = videoOptions;
            return options;
        }
    }
}
