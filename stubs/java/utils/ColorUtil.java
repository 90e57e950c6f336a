// Small stand-in for the colour picker library's colour helpers, written for this project.
package utils;

import colorpicker.ColorPickerView;
import colorpicker.renderer.ColorRenderer;

/**
 * Helpers for the colour picker: the wheel's renderer and the hex text of a colour.
 */
public class ColorUtil {

    // CIRCLE is the only shape, so every type gets the circle renderer.
    public static ColorRenderer createRenderer(ColorPickerView.ShapeType type) {
        return new ColorRenderer();
    }

    // "#RRGGBB", or "#AARRGGBB" with alpha, in upper-case hex.
    public static String formatColor(int color, boolean withAlpha) {
        if (withAlpha) {
            return String.format("#%08X", color);
        }
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
