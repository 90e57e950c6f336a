// Small stand-in for the colour picker library's dialog builder, written for this project.
package colorpicker.builder;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import colorpicker.ColorPickerView;
import colorpicker.slider.AlphaSlider;
import colorpicker.slider.LightnessSlider;

/**
 * The parts of a colour picker dialog: an AlertDialog.Builder whose view is a vertical container
 * holding the colour wheel, to which the caller adds the sliders, the hex edit and the preview row
 * as the show flags ask. selectedColors holds up to maxPreviewCount starting colours (null =
 * unused).
 */
public class ColorPickerDialog {
    public AlertDialog.Builder builder;
    public LinearLayout container;
    public ColorPickerView colorPickerView;
    public int maxPreviewCount = 5;
    public Integer[] selectedColors = new Integer[maxPreviewCount];
    public boolean showBorder = true;
    public boolean showLightnessSlider = true;
    public boolean showAlphaSlider = true;
    public boolean showColorEdit = true;
    public boolean showPreview = true;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public LinearLayout previewLayout;

    public ColorPickerDialog(Context context) {
        this.builder = new AlertDialog.Builder(context);
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        this.container.setPadding(padding, padding, padding, 0);
        this.colorPickerView = new ColorPickerView(context);
        // Weight 1: on a short screen the wheel shrinks to leave room for the views added below it.
        this.container.addView(this.colorPickerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        this.builder.setView(this.container);
    }

    // The index of the last colour set in colors, 0 if none is.
    public int findSelectedIndex(Integer[] colors) {
        for (int i = colors.length - 1; i > 0; i--) {
            if (colors[i] != null) {
                return i;
            }
        }
        return 0;
    }

    // The colour at findSelectedIndex, or -1 (opaque white) if that entry is not set.
    public int getSelectedColor(Integer[] colors) {
        Integer color = colors.length == 0 ? null : colors[findSelectedIndex(colors)];
        return color == null ? -1 : color.intValue();
    }

    public static int getDimenPixels(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
}
