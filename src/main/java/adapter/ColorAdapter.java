package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.teltatra.shortdressphotosuit.R;

import adapters.CellAdapter;
import listeners.ColorSelectListener;

import java.util.Arrays;

/**
 * Grid of colour swatches, one for each "#RRGGBB" code; a tap passes the colour's position to the
 * listener.
 */
public class ColorAdapter extends CellAdapter<String> {
    public ColorAdapter(Context context, String[] colorCodes, ColorSelectListener listener) {
        super(context, Arrays.asList(colorCodes), R.layout.item_color, listener::onColorSelected);
    }

    @Override
    public void bind(View cell, String code) {
        cell.setBackgroundColor(Color.parseColor(code));
    }
}
