package adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.teltatra.shortdressphotosuit.R;
import com.teltatra.shortdressphotosuit.activity.FullScreenViewActivity;

import adapters.CellAdapter;

import java.util.List;

/**
 * Grid of the saved photos, each decoded from its file at about the cell's size; a tap opens the
 * full-screen pager at that photo.
 */
public class MainAlbumAdapter extends CellAdapter<String> {
    public MainAlbumAdapter(Activity activity, List<String> photos) {
        super(activity, photos, R.layout.item_album, position -> activity.startActivity(new Intent(activity, FullScreenViewActivity.class).putExtra("position", position)));
    }

    @Override
    public void bind(View cell, String path) {
        int size = cell.getLayoutParams().height;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The largest power of two that still leaves both sides at least the cell's height.
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        ((ImageView) cell).setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
