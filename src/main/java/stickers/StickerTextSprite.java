package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.teltatra.shortdressphotosuit.stickerview.Sticker;

/**
 * A text sticker: its drawable drawn in bounds, with a laid-out text over it, vertically centred in
 * textRect. PhotoEditActivity fits the text between minTextSize and maxTextSize (pixels) with
 * measureTextHeight and builds staticLayout; until then no text is drawn.
 */
public class StickerTextSprite extends Sticker {
    public Rect bounds = new Rect();
    public Rect textRect = new Rect();
    public CharSequence text = "";
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float maxTextSize;
    public float minTextSize;
    public float lineSpacingMultiplier = 1;
    public float lineSpacingExtra = 0;
    public StaticLayout staticLayout;

    public StickerTextSprite(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        maxTextSize = 100 * density;
        minTextSize = 24 * density;
        textPaint.setTextSize(maxTextSize);
    }

    /**
     * The height of the text laid out at this width and size, with the sprite's paint, alignment
     * and line spacing.
     */
    public int measureTextHeight(CharSequence text, int width, float textSize) {
        TextPaint paint = new TextPaint(textPaint);
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, width, alignment, lineSpacingMultiplier, lineSpacingExtra, true).getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        if (staticLayout != null) {
            canvas.clipRect(textRect);
            canvas.translate(textRect.left, textRect.top + (textRect.height() - staticLayout.getHeight()) / 2f);
            staticLayout.draw(canvas);
        }
        canvas.restore();
    }
}
