package app.ui.handlers;

import com.teltatra.shortdressphotosuit.activity.MainActivity;

import com.google.android.gms.ads.AdListener;

/**
 * The exit dialog's ad listener: a failed load is ignored.
 */
public class MainActivityProgressCallback extends AdListener
{
    public final MainActivity activity;

    public MainActivityProgressCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
    }
}
