package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap at 0,0, sized to it, and lets the finger trace an outline over it for cutting out.
 * A touch going down starts a new outline at that point and each move adds a point; the outline is
 * drawn as a dashed white line with a dark edge. The points, in this view's coordinates, are kept
 * in the static list points, which CropImgActivity reads to build its mask. A new view starts a
 * new outline.
 */
public class CropPathView extends View {
    public static List<PointF> points = new ArrayList<>();

    private final Bitmap bitmap;
    private final Path path = new Path();
    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropPathView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        points.clear();
        edgePaint.setStyle(Paint.Style.STROKE);
        edgePaint.setStrokeWidth(6);
        edgePaint.setColor(Color.argb(160, 0, 0, 0));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(3);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setPathEffect(new DashPathEffect(new float[] {12, 8}, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, edgePaint);
        canvas.drawPath(path, dashPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                path.reset();
                path.moveTo(x, y);
                points.add(new PointF(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                points.add(new PointF(x, y));
                break;
        }
        invalidate();
        return true;
    }
}
