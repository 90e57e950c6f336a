// A small stand-in for the photo filter library, written for this project.
package filters;

import android.graphics.Bitmap;

/**
 * A thumbnail item of the effect list: its image and its filter (an empty one by default).
 */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
}
