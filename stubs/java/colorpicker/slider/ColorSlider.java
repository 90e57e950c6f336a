// Small stand-in for the colour picker library's slider base, written for this project.
package colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import colorpicker.ColorPickerView;

/**
 * A horizontal bar showing a gradient of the current colour, with a handle at the slider's value
 * (0 at the left end, 1 at the right end). A touch or drag moves the value and passes it to the
 * picker the slider is attached to; the subclass says what the value means.
 */
public abstract class ColorSlider extends View {
    public ColorPickerView picker;
    public int color = -1;
    public float value = 1f;
    public boolean showBorder;
    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorSlider(Context context) {
        super(context);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2f);
        this.borderPaint.setColor(0xFF808080);
        this.handlePaint.setColor(Color.WHITE);
    }

    // The colour shown at position t (0..1) of the bar.
    protected abstract int colorAt(float t);

    // The slider value matching color.
    protected abstract float valueOf(int color);

    // Passes a new value to the picker.
    protected abstract void apply(float value);

    public void setColor(int color) {
        this.color = color;
        this.value = valueOf(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The handle's radius is also the bar's inset at both ends, so the handle stays inside.
        float radius = getHeight() * 0.3f;
        float left = radius;
        float right = getWidth() - radius;
        float top = getHeight() * 0.35f;
        float bottom = getHeight() * 0.65f;
        this.barPaint.setShader(new LinearGradient(left, 0, right, 0, colorAt(0f), colorAt(1f), Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, this.barPaint);
        if (this.showBorder) {
            canvas.drawRect(left, top, right, bottom, this.borderPaint);
        }
        float x = left + this.value * (right - left);
        canvas.drawCircle(x, getHeight() / 2f, radius, this.handlePaint);
        canvas.drawCircle(x, getHeight() / 2f, radius, this.borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float radius = getHeight() * 0.3f;
        float t = (event.getX() - radius) / (getWidth() - 2 * radius);
        apply(Math.max(0f, Math.min(1f, t)));
        return true;
    }
}
