// Small stand-in for the Google Mobile Ads SDK's ad listener, written for this project.
package callbacks;

/**
 * The ad listener of the Google stand-ins (InterstitialAd, AdLoader). Each method is empty, so a
 * listener overrides only what it needs.
 */
public abstract class ProgressCallback {

    // The ad closed.
    public void onComplete() {
    }

    // The ad failed to load; errorCode 2 is a network error.
    public void onProgress(int errorCode) {
    }

    // The ad opened.
    public void onStart() {
    }

    // The user left the app from the ad.
    public void onStop() {
    }
}
