// Small stand-in for the colour picker library's OK button listener, written for this project.
package colorpicker.builder;

import android.content.DialogInterface;

/**
 * The dialog's OK button: hands the picker's current colour to the callback. The AlertDialog
 * closes itself after a button is pressed.
 */
public class ColorPickerOkListener implements DialogInterface.OnClickListener {
    public ColorPickerDialog pickerDialog;
    public ColorPickerCallback callback;

    public ColorPickerOkListener(ColorPickerDialog pickerDialog, ColorPickerCallback callback) {
        this.pickerDialog = pickerDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.callback.onColorSelected(this.pickerDialog.colorPickerView.getColor());
    }
}
