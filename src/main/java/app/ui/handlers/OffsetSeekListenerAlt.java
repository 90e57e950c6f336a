/*
 * Applies offset seek bar progress to the eraser view with the same mapping, progress minus 300,
 * so 300 gives offset 0 and 500 gives 200. The view redraws on every change, whether it comes from
 * the user or from code.
 */
package app.ui.handlers;

import android.widget.SeekBar;

import com.teltatra.shortdressphotosuit.activity.EraseActivity;

public class OffsetSeekListenerAlt implements SeekBar.OnSeekBarChangeListener
{
    public final EraseActivity activity;

    public OffsetSeekListenerAlt(EraseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        int offset = progress;
        activity.eraserView.setOffset(offset - 300);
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
