package adapter;

import android.content.Context;

import com.teltatra.shortdressphotosuit.R;

import adapters.ImageListAdapter;
import listeners.DressSelectListener;

import java.util.ArrayList;

/**
 * Grid of the dresses; a tap passes the dress's position to the listener.
 */
public class DressAdapter extends ImageListAdapter {
    public DressAdapter(Context context, ArrayList<Integer> dressIds, DressSelectListener listener) {
        super(context, dressIds, R.layout.item_image, listener::onDressSelected);
    }
}
