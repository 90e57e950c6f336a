package adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.shortdressphotosuit.R;

import listeners.EffectSelectListener;

import java.util.List;

/**
 * Row of filter previews; a tap passes the item's filter and position to the listener.
 */
public class EffectAdapter extends CellAdapter<o3.a_2> {
    public EffectAdapter(Context context, List<o3.a_2> items, EffectSelectListener listener) {
        super(context, items, R.layout.item_thumb, position -> listener.onEffectSelected(items.get(position).b, position));
    }

    @Override
    public void bind(View cell, o3.a_2 item) {
        ((ImageView) cell).setImageBitmap(item.a);
    }
}
