package app.ui.handlers;

import com.teltatra.shortdressphotosuit.activity.SplashActivity;

import callbacks.ProgressCallback;

/**
 * Requests an interstitial ad when splash progress completes.
 */
public class SplashCallback extends ProgressCallback
{
    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        SplashActivity.requestInterstitialAd(activity);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStop()
    {
    }
}
