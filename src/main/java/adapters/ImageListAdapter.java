package adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.function.IntConsumer;

/**
 * Cells that each show a drawable from a list of resource ids (dresses, backgrounds, stickers).
 */
public class ImageListAdapter extends CellAdapter<Integer> {
    public ImageListAdapter(Context context, ArrayList<Integer> ids, int layout, IntConsumer onTap) {
        super(context, ids, layout, onTap);
    }

    @Override
    public void bind(View cell, Integer id) {
        ((ImageView) cell).setImageResource(id);
    }
}
