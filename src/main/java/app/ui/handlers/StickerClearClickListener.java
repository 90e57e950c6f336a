/*
 * Click handler that hides the sticker view's on-screen controls. The flag takes effect only on
 * the next draw, which the invalidate call requests.
 */
package app.ui.handlers;

import android.view.View;

import com.teltatra.shortdressphotosuit.activity.PhotoEditActivity;

public class StickerClearClickListener implements View.OnClickListener
{
    public final PhotoEditActivity activity;

    public StickerClearClickListener(PhotoEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.stickerView.showControls = false;
        activity.stickerView.invalidate();
    }
}
