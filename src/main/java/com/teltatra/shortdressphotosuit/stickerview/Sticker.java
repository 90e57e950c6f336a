package com.teltatra.shortdressphotosuit.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * One sticker on a StickerView: a drawable and the matrix that places, scales and turns it in the
 * view. Its own size is the drawable's intrinsic size.
 */
public class Sticker {
    public Drawable drawable;
    public Matrix matrix = new Matrix();

    public Sticker() {
    }

    public Sticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }
}
