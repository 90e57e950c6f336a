// A small stand-in for the photo filter library, written for this project.
package m3;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import n3.SubFilter;

/**
 * A filter: an optional name and a list of sub-filters that a(Bitmap) applies in order.
 */
public class a_2 {
    public String name;
    public List<SubFilter> a = new ArrayList<>();

    public a_2() {
    }

    public a_2(String name) {
        this.name = name;
    }

    /**
     * Applies the sub-filters to the bitmap's pixels and returns it. An immutable bitmap is first
     * copied to a mutable ARGB_8888 one; with no sub-filters the bitmap is returned unchanged.
     */
    public Bitmap a(Bitmap bitmap) {
        for (SubFilter filter : a) {
            if (!bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            bitmap = filter.a(bitmap);
        }
        return bitmap;
    }
}
