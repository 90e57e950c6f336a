package adapter;

import com.teltatra.shortdressphotosuit.activity.MyAlbumActivity;

import java.util.List;

/**
 * The album screen's grid of saved photos: the same cells and taps as the home screen's.
 */
public class MyAlbumAdapter extends MainAlbumAdapter {
    public MyAlbumAdapter(MyAlbumActivity activity, List<String> photos) {
        super(activity, photos);
    }
}
