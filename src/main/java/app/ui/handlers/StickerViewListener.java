/*
 * Sticker listener bound to the photo edit screen. It keeps the activity reference but overrides
 * nothing, so sticker events trigger no action here.
 */
package app.ui.handlers;

import com.teltatra.shortdressphotosuit.activity.PhotoEditActivity;
import com.teltatra.shortdressphotosuit.stickerview.StickerView;

public class StickerViewListener implements StickerView.StickerListener
{
    public final PhotoEditActivity activity;

    public StickerViewListener(PhotoEditActivity activity)
    {
        this.activity = activity;
    }
}
