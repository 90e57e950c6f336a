// Small stand-in for the colour picker library's colour wheel view, written for this project.
package colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltatra.shortdressphotosuit.R;

import java.util.ArrayList;
import java.util.List;

import colorpicker.renderer.ColorRenderer;
import colorpicker.slider.AlphaSlider;
import colorpicker.slider.LightnessSlider;
import utils.ColorUtil;

/**
 * A view drawing a wheel of colour circles in `density` rings (the centre one a single
 * circle): the hue follows the angle, the saturation the distance from the centre, all at the
 * current lightness and alpha. A touch picks the nearest circle's colour. Each change of the
 * current colour is passed on to the attached sliders, the hex edit and the selected preview
 * swatch, and, when it comes from the user, to the listeners.
 */
public class ColorPickerView extends View {

    public enum ShapeType {
        CIRCLE
    }

    public List<OnColorChangedListener> listeners = new ArrayList<>();
    public Integer[] initialColors;
    // Index of the preview swatch (and initialColors entry) that the current colour belongs to.
    public int colorSelection;
    public LinearLayout colorPreview;
    public ColorRenderer renderer;
    public int density = 12;
    public boolean showBorder;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    // The current colour, also as hue (degrees) and saturation, lightness (HSV value), alpha (0..1).
    private int color = -1;
    private float hue;
    private float saturation;
    private float lightness = 1f;
    private float alphaValue = 1f;
    // True while the colour comes from the hex edit, so that the typed text is left alone.
    private boolean editing;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setRenderer(ColorRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setLightnessSlider(LightnessSlider slider) {
        this.lightnessSlider = slider;
        slider.picker = this;
    }

    public void setAlphaSlider(AlphaSlider slider) {
        this.alphaSlider = slider;
        slider.picker = this;
    }

    // Attaching the edit shows it; typing a full hex colour ("#RRGGBB" or "#AARRGGBB") sets it.
    public void setColorEdit(EditText edit) {
        this.colorEdit = edit;
        edit.setVisibility(VISIBLE);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!text.matches("#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})")) {
                    return;
                }
                int typed = Color.parseColor(text);
                if (typed != ColorPickerView.this.color) {
                    ColorPickerView.this.editing = true;
                    setColor(typed, true);
                    notifyListeners();
                    ColorPickerView.this.editing = false;
                }
            }
        });
    }

    public int getColor() {
        return this.color;
    }

    // Sets the current colour and shows it in the attached views (every caller passes updateViews
    // true). The listeners are not told: the dialog sets its starting colour with this, and only
    // the user's changes (wheel, sliders, hex edit, swatches) reach them.
    public void setColor(int color, boolean updateViews) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.lightness = hsv[2];
        this.alphaValue = Color.alpha(color) / 255f;
        this.color = color;
        update(false);
    }

    // Called by the lightness slider, 0 (black) to 1.
    public void setLightness(float lightness) {
        this.lightness = lightness;
        this.color = colorOf(this.hue, this.saturation);
        update(true);
    }

    // Called by the alpha slider, 0 (transparent) to 1.
    public void setAlphaValue(float alphaValue) {
        this.alphaValue = alphaValue;
        this.color = colorOf(this.hue, this.saturation);
        update(true);
    }

    // Makes preview swatch `index` the selected one and its colour the current colour.
    public void selectSwatch(int index) {
        this.colorSelection = index;
        for (int i = 0; i < this.colorPreview.getChildCount(); i++) {
            this.colorPreview.getChildAt(i).setBackgroundColor(i == index ? -1 : Color.TRANSPARENT);
        }
        setColor(this.initialColors[index].intValue(), true);
        notifyListeners();
    }

    private void update(boolean notify) {
        if (this.lightnessSlider != null) {
            this.lightnessSlider.setColor(this.color);
        }
        if (this.alphaSlider != null) {
            this.alphaSlider.setColor(this.color);
        }
        if (this.colorEdit != null && !this.editing) {
            this.colorEdit.setText(ColorUtil.formatColor(this.color, this.alphaSlider != null));
        }
        if (this.colorPreview != null) {
            this.initialColors[this.colorSelection] = Integer.valueOf(this.color);
            View swatch = this.colorPreview.getChildAt(this.colorSelection);
            ((ImageView) swatch.findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(this.color));
        }
        invalidate();
        if (notify) {
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (OnColorChangedListener listener : this.listeners) {
            listener.onColorChanged(this.color);
        }
    }

    private int colorOf(float hue, float saturation) {
        return Color.HSVToColor(Math.round(this.alphaValue * 255), new float[]{hue, saturation, this.lightness});
    }

    // Distance between rings; the outer circles touch the edge of the view.
    private float step() {
        return Math.min(getWidth(), getHeight()) / 2f / (this.density - 0.5f);
    }

    // Where the colour of the given hue and saturation sits on the wheel.
    private float[] pointOf(float hue, float saturation) {
        double angle = Math.toRadians(hue);
        float distance = saturation * (this.density - 1) * step();
        return new float[]{getWidth() / 2f + distance * (float) Math.cos(angle), getHeight() / 2f - distance * (float) Math.sin(angle)};
    }

    // The wheel's circles as {x, y, hue, saturation}; ring r holds 6r circles (the centre one 1).
    private List<float[]> circles() {
        List<float[]> circles = new ArrayList<>();
        for (int ring = 0; ring < this.density; ring++) {
            int count = ring == 0 ? 1 : 6 * ring;
            float saturation = ring / (float) (this.density - 1);
            for (int i = 0; i < count; i++) {
                float hue = 360f * i / count;
                float[] point = pointOf(hue, saturation);
                circles.add(new float[]{point[0], point[1], hue, saturation});
            }
        }
        return circles;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        // As wide as offered and no taller than wide; the wheel is drawn centred.
        setMeasuredDimension(width, Math.min(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = step() * 0.45f;
        for (float[] circle : circles()) {
            this.renderer.draw(canvas, circle[0], circle[1], radius, colorOf(circle[2], circle[3]), this.showBorder);
        }
        // The current colour, drawn larger and outlined where it sits on the wheel.
        float[] point = pointOf(this.hue, this.saturation);
        this.renderer.draw(canvas, point[0], point[1], radius * 1.4f, this.color, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float nearest = Float.MAX_VALUE;
        for (float[] circle : circles()) {
            float dx = circle[0] - event.getX();
            float dy = circle[1] - event.getY();
            if (dx * dx + dy * dy < nearest) {
                nearest = dx * dx + dy * dy;
                this.hue = circle[2];
                this.saturation = circle[3];
            }
        }
        this.color = colorOf(this.hue, this.saturation);
        update(true);
        return true;
    }
}
