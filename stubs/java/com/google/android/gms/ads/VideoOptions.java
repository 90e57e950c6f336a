// Small stand-in for the Google Mobile Ads SDK's VideoOptions, written for this project.
package com.google.android.gms.ads;

/**
 * Options for ads with video; the test ads have none, so there is nothing to set.
 */
public class VideoOptions {

    public static class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
