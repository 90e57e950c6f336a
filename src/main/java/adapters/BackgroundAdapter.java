package adapters;

import android.content.Context;

import com.teltatra.shortdressphotosuit.R;

import listeners.BackgroundSelectListener;

import java.util.ArrayList;

/**
 * Row of background thumbnails; a tap passes the background's position to the listener.
 */
public class BackgroundAdapter extends ImageListAdapter {
    public BackgroundAdapter(Context context, ArrayList<Integer> ids, BackgroundSelectListener listener) {
        super(context, ids, R.layout.item_thumb, listener::onBackgroundSelected);
    }
}
