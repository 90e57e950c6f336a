// Small stand-in for the colour picker library's layout ids, written for this project.
package colorpicker;

import com.teltatra.shortdressphotosuit.R;

/**
 * The layouts the colour picker dialog inflates: the hex edit, the preview row and one swatch.
 */
public class LayoutIds {
    public static final int color_edit = R.layout.color_edit;
    public static final int color_preview = R.layout.color_preview;
    public static final int color_selector = R.layout.color_selector;
}
