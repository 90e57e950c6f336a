// Small stand-in for the colour picker library's lightness slider, written for this project.
package colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

/**
 * Sets the picker's lightness (HSV value): the bar runs from black to the colour at full lightness.
 */
public class LightnessSlider extends ColorSlider {

    public LightnessSlider(Context context) {
        super(context);
    }

    @Override
    protected int colorAt(float t) {
        float[] hsv = new float[3];
        Color.colorToHSV(this.color, hsv);
        hsv[2] = t;
        return Color.HSVToColor(hsv);
    }

    @Override
    protected float valueOf(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    @Override
    protected void apply(float value) {
        this.picker.setLightness(value);
    }
}
