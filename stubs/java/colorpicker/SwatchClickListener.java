// Small stand-in for the colour picker library's swatch click handler, written for this project.
package colorpicker;

import android.view.View;

/**
 * Set on each preview swatch; a tap selects that swatch's entry of the picker's initialColors (the
 * swatch's tag is its index) as the current colour.
 */
public class SwatchClickListener implements View.OnClickListener {
    public ColorPickerView picker;

    public SwatchClickListener(ColorPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        this.picker.selectSwatch((Integer) v.getTag());
    }
}
