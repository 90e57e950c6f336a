/*
 * Turns radius seek bar progress into the eraser view's brush radius by adding 20. Progress 0
 * still gives radius 20, and the reset value 18 gives 38; every change redraws the view.
 */
package app.ui.handlers;

import android.widget.SeekBar;

import com.teltatra.shortdressphotosuit.activity.EraseActivity;

public class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener
{
    public final EraseActivity activity;

    public RadiusSeekListener(EraseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        int radius = progress;
        activity.eraserView.setRadius(radius + 20);
        activity.eraserView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
