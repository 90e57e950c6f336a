package com.teltatra.shortdressphotosuit.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer of stickers over the photo. It draws its stickers in the order they were added and,
 * while showControls is set, the selected one's outline with a delete control at its top-left
 * corner and a scale/rotate control at its bottom-right corner. A drag on a sticker selects and
 * moves it (the topmost one under the finger), a drag on the scale/rotate control scales and turns
 * it about its centre, and a tap on the delete control removes it. A tap that hits nothing is a
 * click. While locked, nothing is edited.
 */
public class StickerView extends View {

    /** Listens to sticker changes; it has no method a handler must write. */
    public interface StickerListener {
    }

    // What the current touch is doing.
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE = 2;
    private static final int DELETE = 3;

    public final List<Sticker> stickers = new ArrayList<>();
    public Sticker selected;
    public boolean locked;
    public boolean constrained;
    public boolean showControls = true;
    public StickerListener operationListener;

    public Paint outlinePaint;
    public Paint deletePaint;
    public Paint scalePaint;
    public Paint markPaint;
    public float controlRadius;
    public int touchSlop;

    private int mode = NONE;
    private float downX, downY, lastX, lastY;
    // The selected sticker's matrix, centre, and the finger's distance and angle from that centre
    // when a scale/rotate drag starts.
    private final Matrix startMatrix = new Matrix();
    private float centreX, centreY, startDistance, startAngle;
    private final Path outline = new Path();

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Sets up the paints and the control size, and starts with no stickers.
     */
    public void init() {
        float density = getResources().getDisplayMetrics().density;
        controlRadius = 12 * density;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * density);
        outlinePaint.setColor(Color.WHITE);
        markPaint = new Paint(outlinePaint);
        deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deletePaint.setColor(Color.RED);
        scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scalePaint.setColor(Color.BLUE);
        stickers.clear();
        selected = null;
    }

    public void setControlsVisible(boolean visible) {
        showControls = visible;
        invalidate();
    }

    /**
     * Adds the sticker on top and selects it. Position 1 centres it in the view; any other value
     * leaves it at the top-left corner.
     */
    public void addStickerImmediately(Sticker sticker, int position) {
        sticker.matrix.reset();
        if (position == 1) {
            sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        }
        stickers.add(sticker);
        selected = sticker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (showControls && selected != null) {
            float[] c = corners(selected);
            outline.reset();
            outline.moveTo(c[0], c[1]);
            outline.lineTo(c[2], c[3]);
            outline.lineTo(c[4], c[5]);
            outline.lineTo(c[6], c[7]);
            outline.close();
            canvas.drawPath(outline, outlinePaint);
            float m = controlRadius / 2;
            // Delete: a red disc with a cross.
            canvas.drawCircle(c[0], c[1], controlRadius, deletePaint);
            canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, markPaint);
            canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, markPaint);
            // Scale/rotate: a blue disc with a ring.
            canvas.drawCircle(c[4], c[5], controlRadius, scalePaint);
            canvas.drawCircle(c[4], c[5], m, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                mode = locked ? NONE : pick(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                    if (constrained) {
                        keepCentreInside(selected);
                    }
                    invalidate();
                } else if (mode == SCALE) {
                    float dx = x - centreX;
                    float dy = y - centreY;
                    // The finger is kept at least a control's radius from the centre so the
                    // sticker never shrinks to nothing.
                    float scale = (float) Math.max(Math.hypot(dx, dy), controlRadius) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle;
                    selected.matrix.set(startMatrix);
                    selected.matrix.postScale(scale, scale, centreX, centreY);
                    selected.matrix.postRotate(angle, centreX, centreY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(x - downX, y - downY) < touchSlop) {
                    if (mode == DELETE) {
                        stickers.remove(selected);
                        selected = null;
                        invalidate();
                    } else if (mode == NONE) {
                        performClick();
                    }
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * What a touch at (x, y) takes hold of: a control of the selected sticker while controls show,
     * else the topmost sticker under it, which becomes selected with its controls shown.
     */
    private int pick(float x, float y) {
        if (showControls && selected != null) {
            float[] c = corners(selected);
            if (Math.hypot(x - c[0], y - c[1]) <= controlRadius) {
                return DELETE;
            }
            if (Math.hypot(x - c[4], y - c[5]) <= controlRadius) {
                float[] centre = centre(selected);
                centreX = centre[0];
                centreY = centre[1];
                startMatrix.set(selected.matrix);
                startDistance = (float) Math.hypot(x - centreX, y - centreY);
                startAngle = (float) Math.toDegrees(Math.atan2(y - centreY, x - centreX));
                return SCALE;
            }
        }
        Matrix inverse = new Matrix();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            sticker.matrix.invert(inverse);
            float[] p = {x, y};
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getWidth() && p[1] <= sticker.getHeight()) {
                selected = sticker;
                showControls = true;
                return DRAG;
            }
        }
        return NONE;
    }

    /** Moves the sticker back so its centre lies inside the view. */
    private void keepCentreInside(Sticker sticker) {
        float[] c = centre(sticker);
        float x = Math.min(Math.max(c[0], 0), getWidth());
        float y = Math.min(Math.max(c[1], 0), getHeight());
        sticker.matrix.postTranslate(x - c[0], y - c[1]);
    }

    /** The sticker's centre in view coordinates. */
    private float[] centre(Sticker sticker) {
        float[] p = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(p);
        return p;
    }

    /** The sticker's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners(Sticker sticker) {
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        sticker.matrix.mapPoints(p);
        return p;
    }
}
