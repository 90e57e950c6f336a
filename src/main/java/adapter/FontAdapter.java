package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.teltatra.shortdressphotosuit.R;

import adapters.CellAdapter;
import listeners.FontSelectListener;

import java.util.Arrays;

/**
 * Grid of sample texts, each in one font from assets/fonts/ (the empty name of cell 0 is the
 * default typeface); a tap passes the font's position to the listener.
 */
public class FontAdapter extends CellAdapter<String> {
    public FontAdapter(Context context, String[] fontFiles, FontSelectListener listener) {
        super(context, Arrays.asList(fontFiles), R.layout.item_font, listener::onFontSelected);
    }

    @Override
    public void bind(View cell, String name) {
        ((TextView) cell).setTypeface(name.isEmpty() ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
    }
}
