package app.ui.handlers;

import com.teltatra.shortdressphotosuit.activity.MainActivity;

import com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks;

/**
 * Video callback of the exit dialog's install ad that does nothing when the video ends.
 */
public class MainActivityNoOpCallback extends VideoLifecycleCallbacks
{
    public final MainActivity activity;

    public MainActivityNoOpCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd()
    {
    }
}
