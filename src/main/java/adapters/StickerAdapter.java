package adapters;

import android.content.Context;

import com.teltatra.shortdressphotosuit.R;

import java.util.ArrayList;

/**
 * Grid of the stickers. Its cells take no clicks: a touch listener on the list adds the sticker.
 */
public class StickerAdapter extends ImageListAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> ids) {
        super(context, ids, R.layout.item_image, null);
    }
}
