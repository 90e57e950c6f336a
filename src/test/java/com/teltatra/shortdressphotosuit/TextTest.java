/*
 * Robolectric tests that drive the text screen through its font list, colour swatches, colour
 * picker dialog and done/back buttons, checking the edit field, the shared static AppState and the
 * activity result. They then go back to the photo edit screen and check the text sticker built
 * from the returned text: its font, colour, fitted size, centring, drawn pixels and ellipsis. The
 * helper cell scrolls a list until a holder exists, and find searches a view tree by type. The
 * sticker tests depend on this order of calls: open photo edit, tap its text button, open the
 * started text screen, press done, then deliver the result.
 */
package com.teltatra.shortdressphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teltatra.shortdressphotosuit.activity.PhotoEditActivity;
import com.teltatra.shortdressphotosuit.activity.SuitActivity;
import com.teltatra.shortdressphotosuit.activity.TextActivity;
import com.teltatra.shortdressphotosuit.stickerview.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import colorpicker.ColorPickerView;
import colorpicker.slider.AlphaSlider;
import colorpicker.slider.LightnessSlider;
import data.AppState;
import stickers.StickerTextSprite;

public class TextTest extends ScreenTestBase {

    /** The cell at this position, scrolled into view. */
    static View cell(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds positions that have a bound holder, so the
        // list is scrolled and idle() is called before the lookup; an off-screen cell would
        // otherwise give null here.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first, in child order, returning the first view that is an instance of type, the root
     * included and subclasses matching too, or null when none is.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition keeps a leaf from being cast; a leaf that
        // doesn't match falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachFontCellSetsItsFontOnTheFieldAndInAppState() {
        TextActivity text = open(TextActivity.class);
        RecyclerView fonts = text.findViewById(R.id.fontlistview);
        // One cell per fontFiles entry, so the loop below covers every font.
        assertEquals(text.fontFiles.length, fonts.getAdapter().getItemCount());
        // From the last cell down, so that cell 0 puts the default back after a font.
        for (int i = text.fontFiles.length - 1; i >= 0; i--) {
            TextView cell = (TextView) cell(fonts, i);
            // Cell 0 shows Typeface.DEFAULT but must leave null in AppState and on the field;
            // every other cell expects the asset "fonts/<name>". assertSame checks identity, so
            // the field and AppState must hold this very object.
            Typeface font = i == 0 ? null : Typeface.createFromAsset(text.getAssets(), "fonts/" + text.fontFiles[i]);
            assertSame(i == 0 ? Typeface.DEFAULT : font, cell.getTypeface());
            cell.performClick();
            assertSame(font, AppState.textTypeface);
            assertSame(font, text.textInput.getTypeface());
        }
    }

    @Test
    public void eachColourSwatchSetsItsColourOnTheFieldAndInAppState() {
        TextActivity text = open(TextActivity.class);
        RecyclerView colors = text.findViewById(R.id.colorlistview);
        assertEquals(text.colorCodes.length, colors.getAdapter().getItemCount());
        for (int i = 0; i < text.colorCodes.length; i++) {
            View swatch = cell(colors, i);
            int color = Color.parseColor(text.colorCodes[i]);
            // Each swatch's background is a ColorDrawable of its parsed code, and tapping it must
            // set that same int on the field and in AppState.textColor.
            assertEquals(color, ((ColorDrawable) swatch.getBackground()).getColor());
            swatch.performClick();
            assertEquals(color, text.textInput.getCurrentTextColor());
            assertEquals(color, AppState.textColor);
        }
    }

    @Test
    public void colourPickerNeedsTextAndItsWheelColoursTheTextAtOnce() {
        TextActivity text = open(TextActivity.class);
        View pickerButton = text.findViewById(R.id.iv_color);
        pickerButton.performClick();
        // With an empty field the button only toasts, and no dialog is opened.
        assertEquals("Please Insert Text First.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        text.textInput.setText("Hi");
        // Swatch 11 is tapped first so that the field holds a known colour before the picker
        // opens.
        int blue = Color.parseColor(text.colorCodes[11]);
        cell(text.findViewById(R.id.colorlistview), 11).performClick();
        pickerButton.performClick();
        idle();
        // Opening the picker leaves the text's colour alone.
        assertEquals(blue, text.textInput.getCurrentTextColor());
        assertEquals(blue, AppState.textColor);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        ColorPickerView wheel = find(root, ColorPickerView.class);
        EditText hex = find(root, EditText.class);
        ImageView swatch = root.findViewById(R.id.image_preview);
        // Each part must be shown and laid out with a nonzero size; a zero-size wheel would make
        // the touch below land on nothing.
        for (View part : new View[]{wheel, find(root, LightnessSlider.class), find(root, AlphaSlider.class), hex, swatch}) {
            assertTrue(part.isShown() && part.getWidth() > 0 && part.getHeight() > 0);
        }
        // The hex edit starts at opaque white, not at the field's current colour.
        assertEquals("#FFFFFFFF", hex.getText().toString());

        // The outermost ring at angle 0 (right of the centre) is pure red.
        int w = wheel.getWidth(), h = wheel.getHeight();
        // For a wheel of 12 rings, step = min(w, h) / 2 / (12 - 0.5) = min / 23, and the outermost
        // ring is 11 steps out. At hue 0 and saturation 1, with lightness and alpha 1, the nearest
        // circle gives Color.RED.
        touch(wheel, MotionEvent.ACTION_DOWN, w / 2f + 11 * Math.min(w, h) / 23f, h / 2f);
        // A single ACTION_DOWN already reaches the listeners, so the field and AppState change
        // before OK is pressed.
        assertEquals(Color.RED, text.textInput.getCurrentTextColor());
        assertEquals(Color.RED, AppState.textColor);
        assertEquals("#FFFF0000", hex.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) swatch.getDrawable()).getColor());
        // OK only closes the dialog; the colour was applied by the touch.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // The picker starts from white again; cancel closes it and keeps the colour set live.
        pickerButton.performClick();
        idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker reopens at white, not at the red just chosen.
        assertEquals("#FFFFFFFF", find(again.getWindow().getDecorView(), EditText.class).getText().toString());
        // Cancel does not undo a colour that was applied while the dialog was open.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(again.isShowing());
        assertEquals(Color.RED, text.textInput.getCurrentTextColor());
        assertEquals(Color.RED, AppState.textColor);
    }

    @Test
    public void doneNeedsTextThenReturnsItTrimmedAndBackLeaves() {
        TextActivity text = open(TextActivity.class);
        // The empty-field toast here is lowercase "insert", unlike the picker's, and both are
        // matched exactly.
        text.doneImage.performClick();
        assertEquals("Please insert text first.", ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());
        text.textInput.setText("  Hello  ");
        text.doneImage.performClick();
        // Leading and trailing spaces are dropped before the text is stored, and the screen
        // finishes with RESULT_OK.
        assertEquals("Hello", AppState.inputText);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertTrue(text.isFinishing());

        TextActivity other = open(TextActivity.class);
        // Back finishes the screen with RESULT_CANCELED and no text.
        other.backImage.performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    /**
     * Set by openTextFromPhotoEdit and read by the sticker tests after the result is delivered.
     */
    PhotoEditActivity photoEdit;

    /** Opens the photo edit screen and taps its text button; returns the intent it started. */
    Intent openTextFromPhotoEdit() {
        // A 300x400 bitmap is put in place before the photo edit screen opens.
        SuitActivity.capturedBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photoEdit = open(PhotoEditActivity.class);
        photoEdit.findViewById(R.id.lyt_textbtn).performClick();
        // peekNextStartedActivityForResult leaves the started intent queued, so openStarted can
        // still open the text screen from it.
        return shadowOf(photoEdit).peekNextStartedActivityForResult().intent;
    }

    @Test
    public void returnedTextBecomesACentredStickerInTheChosenFontAndColourFittedToItsBox() {
        Intent asked = openTextFromPhotoEdit();
        TextActivity text = openStarted(TextActivity.class);
        text.textInput.setText("Hello there world");
        cell(text.findViewById(R.id.fontlistview), 11).performClick();
        cell(text.findViewById(R.id.colorlistview), 11).performClick();
        Typeface font = AppState.textTypeface;
        int blue = Color.parseColor(text.colorCodes[11]);
        text.doneImage.performClick();
        // The result is delivered by hand with null data, so the photo edit screen must take the
        // text, font and colour from AppState.
        shadowOf(photoEdit).receiveResult(asked, Activity.RESULT_OK, null);
        idle();

        StickerView stickers = photoEdit.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.stickers.size());
        StickerTextSprite sprite = (StickerTextSprite) stickers.stickers.get(0);
        assertEquals("Hello there world", sprite.text.toString());
        assertEquals(blue, sprite.textPaint.getColor());
        assertSame(font, sprite.textPaint.getTypeface());
        // The largest size, in steps of 2 down from the maximum, at which the text fits its box.
        int bw = sprite.textRect.width(), bh = sprite.textRect.height();
        float size = sprite.textPaint.getTextSize();
        assertTrue(size < sprite.maxTextSize && size > sprite.minTextSize);
        assertTrue(sprite.measureTextHeight(sprite.text, bw, size) <= bh);
        assertTrue(sprite.measureTextHeight(sprite.text, bw, size + 2) > bh);
        // Mapping the sprite's own centre through its matrix must land on the view's centre to
        // within 0.01 px.
        float[] centre = {sprite.getWidth() / 2f, sprite.getHeight() / 2f};
        sprite.matrix.mapPoints(centre);
        assertEquals(stickers.getWidth() / 2f, centre[0], 0.01);
        assertEquals(stickers.getHeight() / 2f, centre[1], 0.01);
        // Building the sticker resets AppState to empty text, colour -1 and a null typeface, so
        // the next visit to the text screen starts fresh.
        assertEquals("", AppState.inputText);
        assertEquals(-1, AppState.textColor);
        assertNull(AppState.textTypeface);

        // The text is drawn in its colour, inside the sticker's box only.
        Bitmap shot = Bitmap.createBitmap(stickers.getWidth(), stickers.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.draw(new Canvas(shot));
        // Assumes the box is centred in the view. Only pixels exactly equal to the colour are
        // counted, so antialiased edges don't matter; more than 100 shows the text was actually
        // drawn.
        int left = (stickers.getWidth() - bw) / 2, top = (stickers.getHeight() - bh) / 2, inside = 0;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == blue) {
                    assertTrue(x >= left && x < left + bw && y >= top && y < top + bh);
                    inside++;
                }
            }
        }
        assertTrue(inside > 100);
    }

    @Test
    public void shortTextKeepsTheMaximumSizeAndTooLongTextIsCutWithAVisibleEllipsis() {
        Intent asked = openTextFromPhotoEdit();
        // A short text, 60 words on one line and 12 lines are delivered in turn with the same
        // intent, and each check reads photoEdit.stickerTextSprite after its delivery.
        for (String input : new String[]{"Hi", "word ".repeat(60).trim(), "line\n".repeat(12).trim()}) {
            AppState.inputText = input;
            shadowOf(photoEdit).receiveResult(asked, Activity.RESULT_OK, null);
            idle();
            StickerTextSprite sprite = photoEdit.stickerTextSprite;
            String shown = sprite.text.toString();
            if (input.equals("Hi")) {
                // Short text keeps the maximum size and is shown unchanged.
                assertEquals(sprite.maxTextSize, sprite.textPaint.getTextSize(), 0);
                assertEquals("Hi", shown);
                continue;
            }
            // Both long texts drop to the minimum size. What is shown ends in U+2026, and the part
            // before it, trimmed, is a prefix of the input.
            assertEquals(input, sprite.minTextSize, sprite.textPaint.getTextSize(), 0);
            assertTrue(shown, shown.endsWith("\u2026") && input.startsWith(shown.substring(0, shown.length() - 1).trim()));
            // The layout is drawn centred in the box: the ellipsis, on the last line, sits on a
            // baseline inside it.
            int last = sprite.staticLayout.getLineCount() - 1, bh = sprite.textRect.height();
            // The last line starts before the ellipsis, so the ellipsis shares its line with real
            // text.
            assertTrue(shown, sprite.staticLayout.getLineStart(last) < shown.length() - 1);
            // The layout is offset by half the unused height: a 200 px box and a 180 px layout
            // give an offset of 10, and the last baseline plus 10 must stay within 200.
            assertTrue(shown, (bh - sprite.staticLayout.getHeight()) / 2f + sprite.staticLayout.getLineBaseline(last) <= bh);
        }
    }
}
