package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The erase screen's editor: shows a cut-out picture at its own pixel size (view coordinates are
 * bitmap coordinates) and edits a mutable copy of it with the finger. Erase clears a circle along
 * the brush path, auto-erase clears every pixel close in colour to the touched one, restore paints
 * the original pixels back. The brush centre sits `offset` px above the finger. Each touch is one
 * stroke in history, so undo/redo can replay strokes 0..currentIndex over baseBitmap.
 */
public class EraserView extends View {
    public static final int TOLERANCE = 30; // auto-erase: max difference of each of R, G, B

    /** Tells the screen when undo and redo become possible. */
    public interface Listener {
        void setUndoEnabled(boolean enabled);

        void setRedoEnabled(boolean enabled);
    }

    /** One touch from down to up: its mode, radius and brush centres. */
    public static class Stroke {
        public int mode, radius;
        public List<PointF> points = new ArrayList<>();

        public Stroke(int mode, int radius) {
            this.mode = mode;
            this.radius = radius;
        }
    }

    public Bitmap baseBitmap;
    public List<Stroke> history = new ArrayList<>();
    public int currentIndex = -1;
    public Listener listener;

    public Bitmap shown;     // the edited copy that is drawn
    public Canvas canvas;    // draws into shown
    public int mode, radius = 20, offset;
    public boolean active, editing, touching;
    public float brushX, brushY;
    public Stroke stroke;    // the stroke being drawn, null between touches
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserView(Context context) {
        super(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.RED);
    }

    /** The first call sets baseBitmap; every call shows a fresh mutable copy of bm. */
    public void setImageBitmap(Bitmap bm) {
        if (baseBitmap == null) baseBitmap = bm;
        shown = bm.copy(Bitmap.Config.ARGB_8888, true);
        shown.setHasAlpha(true);
        canvas = new Canvas(shown);
        requestLayout();
        invalidate();
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /** Shows baseBitmap again with strokes 0..currentIndex replayed on it. */
    public void refreshHistory() {
        setImageBitmap(baseBitmap);
        for (int s = 0; s <= currentIndex; s++) {
            Stroke st = history.get(s);
            for (int i = 0; i < st.points.size(); i++) applyPoint(st, i);
        }
        invalidate();
    }

    public Bitmap getFinalBitmap() {
        return shown.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Applies point i of a stroke to shown: the dot there and the segment from the point before. */
    public void applyPoint(Stroke st, int i) {
        PointF p = st.points.get(i);
        if (st.mode == 2) {
            autoErase((int) p.x, (int) p.y);
            return;
        }
        paint.setStrokeWidth(st.radius * 2);
        if (st.mode == 1) {
            paint.setShader(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setShader(new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        canvas.drawCircle(p.x, p.y, st.radius, paint);
        if (i > 0) {
            PointF q = st.points.get(i - 1);
            canvas.drawLine(q.x, q.y, p.x, p.y, paint); // lines are always stroked
        }
    }

    /** Clears every visible pixel whose R, G and B are each within TOLERANCE of the pixel at x, y. */
    public void autoErase(int x, int y) {
        int w = shown.getWidth(), h = shown.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int target = shown.getPixel(x, y);
        if (Color.alpha(target) == 0) return;
        int[] px = new int[w * h];
        shown.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            if (Color.alpha(c) != 0
                    && Math.abs(Color.red(c) - Color.red(target)) <= TOLERANCE
                    && Math.abs(Color.green(c) - Color.green(target)) <= TOLERANCE
                    && Math.abs(Color.blue(c) - Color.blue(target)) <= TOLERANCE) {
                px[i] = Color.TRANSPARENT;
            }
        }
        shown.setPixels(px, 0, w, 0, 0, w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editing || shown == null || (mode != 1 && mode != 2 && mode != 4)) return false;
        brushX = event.getX();
        brushY = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke drops the undone strokes after currentIndex.
                while (history.size() > currentIndex + 1) history.remove(history.size() - 1);
                stroke = new Stroke(mode, radius);
                history.add(stroke);
                currentIndex = history.size() - 1;
                stroke.points.add(new PointF(brushX, brushY));
                applyPoint(stroke, 0);
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Auto-erase acts once, where the touch went down.
                if (stroke != null && stroke.mode != 2) {
                    stroke.points.add(new PointF(brushX, brushY));
                    applyPoint(stroke, stroke.points.size() - 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (stroke != null && listener != null) {
                    listener.setUndoEnabled(true);
                    listener.setRedoEnabled(false);
                }
                stroke = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (shown == null) setMeasuredDimension(0, 0);
        else setMeasuredDimension(shown.getWidth(), shown.getHeight());
    }

    @Override
    protected void onDraw(Canvas c) {
        if (shown != null) c.drawBitmap(shown, 0, 0, null);
        if (active && touching) c.drawCircle(brushX, brushY, radius, outlinePaint);
    }
}
