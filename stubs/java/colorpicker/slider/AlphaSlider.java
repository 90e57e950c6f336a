// Small stand-in for the colour picker library's alpha slider, written for this project.
package colorpicker.slider;

import android.content.Context;
import android.graphics.Color;

/**
 * Sets the picker's alpha: the bar runs from the colour fully transparent to fully opaque.
 */
public class AlphaSlider extends ColorSlider {

    public AlphaSlider(Context context) {
        super(context);
    }

    @Override
    protected int colorAt(float t) {
        return (this.color & 0xFFFFFF) | (Math.round(t * 255) << 24);
    }

    @Override
    protected float valueOf(int color) {
        return Color.alpha(color) / 255f;
    }

    @Override
    protected void apply(float value) {
        this.picker.setAlphaValue(value);
    }
}
