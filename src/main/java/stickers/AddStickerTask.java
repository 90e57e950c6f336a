package stickers;

import com.teltatra.shortdressphotosuit.stickerview.Sticker;
import com.teltatra.shortdressphotosuit.stickerview.StickerView;

/**
 * Adds a sticker to a StickerView when run; posted to the view when it is not laid out yet, so the
 * sticker is placed once the view has its size.
 */
public class AddStickerTask implements Runnable {
    public final StickerView view;
    public final Sticker sticker;
    public final int position;

    public AddStickerTask(StickerView view, Sticker sticker, int position) {
        this.view = view;
        this.sticker = sticker;
        this.position = position;
    }

    @Override
    public void run() {
        view.addStickerImmediately(sticker, position);
    }
}
