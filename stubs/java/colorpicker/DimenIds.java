// Small stand-in for the colour picker library's dimension ids, written for this project.
package colorpicker;

import com.teltatra.shortdressphotosuit.R;

/**
 * The dimension resources the colour picker dialog uses, taken from the app's R.
 */
public class DimenIds {
    public static final int default_slider_height = R.dimen.default_slider_height;
}
