// Small stand-in for the colour picker library's wheel renderer, written for this project.
package colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws one circle of the colour wheel (ShapeType.CIRCLE), filled with its colour and, when asked,
 * outlined in grey so that pale circles stand out from the background.
 */
public class ColorRenderer {
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorRenderer() {
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(0xFF808080);
    }

    public void draw(Canvas canvas, float x, float y, float radius, int color, boolean border) {
        this.fillPaint.setColor(color);
        canvas.drawCircle(x, y, radius, this.fillPaint);
        if (border) {
            this.borderPaint.setStrokeWidth(Math.max(1f, radius / 8));
            canvas.drawCircle(x, y, radius, this.borderPaint);
        }
    }
}
