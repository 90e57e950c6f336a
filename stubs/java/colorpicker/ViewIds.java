// Small stand-in for the colour picker library's view ids, written for this project.
package colorpicker;

import com.teltatra.shortdressphotosuit.R;

/**
 * The view ids inside the colour picker's layouts: image_preview is a swatch's colour square.
 */
public class ViewIds {
    public static final int image_preview = R.id.image_preview;
}
