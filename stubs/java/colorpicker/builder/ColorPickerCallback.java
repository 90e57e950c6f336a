// Small stand-in for the colour picker library's OK callback, written for this project.
package colorpicker.builder;

/**
 * Told the chosen colour when the dialog's OK button is pressed; nothing to override by default.
 */
public interface ColorPickerCallback {

    default void onColorSelected(int color) {
    }
}
