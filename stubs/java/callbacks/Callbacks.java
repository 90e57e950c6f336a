// Small stand-in for the Google Mobile Ads SDK's video lifecycle callbacks, written for this project.
package callbacks;

/**
 * Holds the video lifecycle callback that VideoController.setVideoLifecycleCallbacks takes.
 */
public class Callbacks {

    public static abstract class SplashCallbackBase {

        // The ad's video ended.
        public void onFinished() {
        }
    }
}
