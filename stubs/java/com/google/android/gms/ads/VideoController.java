// Small stand-in for the Google Mobile Ads SDK's VideoController, written for this project.
package com.google.android.gms.ads;

import callbacks.Callbacks;

/**
 * The video of a native ad. A test ad has no video, so its callbacks are kept and never called.
 */
public class VideoController {

    public Callbacks.SplashCallbackBase callbacks;

    public void setVideoLifecycleCallbacks(Callbacks.SplashCallbackBase callbacks) {
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }
}
