package adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.shortdressphotosuit.R;

import filters.ThumbnailItem;
import listeners.EffectSelectListener;

import java.util.List;

/**
 * Row of filter previews; a tap passes the item's filter and position to the listener.
 */
public class EffectAdapter extends CellAdapter<ThumbnailItem> {
    public EffectAdapter(Context context, List<ThumbnailItem> items, EffectSelectListener listener) {
        super(context, items, R.layout.item_thumb, position -> listener.onEffectSelected(items.get(position).filter, position));
    }

    @Override
    public void bind(View cell, ThumbnailItem item) {
        ((ImageView) cell).setImageBitmap(item.image);
    }
}
