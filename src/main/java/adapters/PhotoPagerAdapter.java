/*
 * Supplies the full-screen viewer's pages from the saved photo paths. instantiateItem builds an
 * ImageView for a position, adds it to the container and returns it as that page's key.
 * destroyItem removes that same view.
 */
package adapters;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.teltatra.shortdressphotosuit.activity.FullScreenViewActivity;

import java.util.List;

/**
 * Pages of the full-screen viewer: each page is one saved photo, fitted to the screen.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    public final FullScreenViewActivity activity;
    public final List<String> photos;

    public PhotoPagerAdapter(FullScreenViewActivity activity, List<String> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key that instantiateItem returns is the page view itself, so a page matches only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decodes the whole file with default options, unlike the album grid's sampled decode; a
        // file that fails to decode leaves the page empty.
        image.setImageBitmap(BitmapFactory.decodeFile(photos.get(position)));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
