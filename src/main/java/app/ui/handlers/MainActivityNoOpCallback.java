package app.ui.handlers;

import com.teltatra.shortdressphotosuit.activity.MainActivity;

import callbacks.Callbacks.SplashCallbackBase;

/**
 * Splash completion callback that does nothing on finish.
 */
public class MainActivityNoOpCallback extends SplashCallbackBase
{
    public final MainActivity activity;

    public MainActivityNoOpCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFinished()
    {
    }
}
