package app.ui.handlers;

import com.teltatra.shortdressphotosuit.activity.SplashActivity;

import com.google.android.gms.ads.AdListener;

/**
 * The splash interstitial's ad listener: when the ad closes, the next one is requested.
 */
public class SplashCallback extends AdListener
{
    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdClosed()
    {
        SplashActivity.requestInterstitialAd(activity);
    }

    @Override
    public void onAdOpened()
    {
    }

    @Override
    public void onAdLeftApplication()
    {
    }
}
