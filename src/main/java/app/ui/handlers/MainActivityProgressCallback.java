package app.ui.handlers;

import com.teltatra.shortdressphotosuit.activity.MainActivity;

import callbacks.ProgressCallback;

/**
 * Progress updates are accepted and ignored.
 */
public class MainActivityProgressCallback extends ProgressCallback
{
    public final MainActivity activity;

    public MainActivityProgressCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress)
    {
    }
}
