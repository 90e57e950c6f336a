// Small stand-in for the colour picker library's colour listener, written for this project.
package colorpicker;

/**
 * Told by ColorPickerView each time its current colour changes.
 */
public interface OnColorChangedListener {

    void onColorChanged(int color);
}
