// Small stand-in for the Google Mobile Ads SDK's VideoController, written for this project.
package com.google.android.gms.ads;

/**
 * The video of a native ad. A test ad has no video, so its callbacks are kept and never called.
 */
public class VideoController {

    public static abstract class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }

    public VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }
}
