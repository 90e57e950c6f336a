// A small stand-in for the photo filter library, written for this project.
package filters;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter: an optional name and a list of sub-filters that processFilter applies in order.
 */
public class Filter {
    public String name;
    public List<SubFilter> subFilters = new ArrayList<>();

    public Filter() {
    }

    public Filter(String name) {
        this.name = name;
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /**
     * Applies the sub-filters to the bitmap's pixels and returns it. An immutable bitmap is first
     * copied to a mutable ARGB_8888 one; with no sub-filters the bitmap is returned unchanged.
     */
    public Bitmap processFilter(Bitmap bitmap) {
        for (SubFilter subFilter : subFilters) {
            if (!bitmap.isMutable()) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            bitmap = subFilter.process(bitmap);
        }
        return bitmap;
    }
}
