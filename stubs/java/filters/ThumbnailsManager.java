// A small stand-in for the photo filter library, written for this project.
package filters;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnail lists: filterThumbs holds the items to render, processedThumbs the rendered ones.
 */
public class ThumbnailsManager {
    public static List<ThumbnailItem> filterThumbs = new ArrayList<>();
    public static List<ThumbnailItem> processedThumbs = new ArrayList<>();

    /** Clears both lists. */
    public static void clearThumbs() {
        filterThumbs.clear();
        processedThumbs.clear();
    }
}
