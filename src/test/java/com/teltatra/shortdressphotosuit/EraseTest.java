/*
 * Drives the erase screen under Robolectric and checks results by reading pixels from copies of
 * the eraser view's edited bitmap, in the fitted view's coordinates. openStripes puts a striped
 * cut-out into the shared app state before opening the screen, so each tool test can tell what a
 * stroke cleared or kept from the stripe that x falls in. Touches are sent to the main layout: in
 * move/zoom mode they pan and zoom it, and with a tool chosen they edit the picture. Undo and redo
 * finish on a worker behind a dialog, so clickAndWait runs the looper until that dialog closes
 * before any pixel is read.
 */
package com.teltatra.shortdressphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teltatra.shortdressphotosuit.activity.EraseActivity;
import com.teltatra.shortdressphotosuit.activity.SuitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import data.AppState;

/**
 * The erase screen: the cut-out fitted into the 320x260 picture area, move/zoom, the eraser,
 * auto-eraser and restore tools, undo/redo, the backdrop buttons, and done/back.
 */
public class EraseTest extends ScreenTestBase {
    /**
     * NEAR_RED differs from RED by 25, 20 and 15 in R, G and B, each within the eraser's
     * auto-erase tolerance of 30, so touching red also clears near-red; green and blue differ by
     * far more.
     */
    static final int RED = Color.rgb(200, 0, 0), NEAR_RED = Color.rgb(225, 20, 15), GREEN = Color.rgb(0, 180, 0), BLUE = Color.rgb(0, 0, 220);

    /**
     * Opens the screen on a 200x100 cut-out of five 40 px stripes (red, near-red, green, blue,
     * transparent); fitted to 320x160, the stripes are 64 px wide.
     */
    EraseActivity openStripes() {
        Bitmap b = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        int[] colors = {RED, NEAR_RED, GREEN, BLUE, Color.TRANSPARENT};
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // x / 40 picks the stripe: columns 0-39 red, 40-79 near-red, 80-119 green, 120-159
                // blue, 160-199 transparent.
                b.setPixel(x, y, colors[x / 40]);
            }
        }
        // Set before open so the new screen finds it.
        AppState.originalBitmap = b;
        EraseActivity a = open(EraseActivity.class);
        idle();
        return a;
    }

    static int px(EraseActivity a, int x, int y) {
        // getFinalBitmap returns a new copy on every call, so a copy kept earlier stays fixed
        // while later strokes change the view.
        return a.eraserView.getFinalBitmap().getPixel(x, y);
    }

    /** Clicks undo or redo and runs the main looper until its worker thread dismisses the dialog. */
    static void clickAndWait(View button) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        long end = System.nanoTime() + 5_000_000_000L; // real time: the worker sleeps 500 ms
        // Each idle runs only what has already reached the main looper, and the worker's dismissal
        // arrives in real time, so the loop repeats; the five-second bound makes a stuck worker
        // fail at the assert instead of hanging the run.
        while (dialog.isShowing() && System.nanoTime() < end) {
            idle();
        }
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds one MotionEvent with a pointer for each x, y pair, ids 0, 1 and so on, so that
     * two-finger gestures can be sent.
     */
    static void fingers(View view, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The trailing arguments are meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        MotionEvent e = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(e);
        // Events from obtain come from a shared pool and go back to it once dispatched.
        e.recycle();
    }

    @Test
    public void opensFittedInMoveZoomModeWhereTouchesPanAndZoomWithoutEditing() {
        EraseActivity a = openStripes();
        assertEquals(320, a.mainLayout.getWidth());
        assertEquals(260, a.mainLayout.getHeight());
        assertEquals(320, a.eraserView.getWidth());
        assertEquals(160, a.eraserView.getHeight());
        // 200x100 fits width-first at scale 1.6, so the stripes are 64 px wide: x = 60 is red, 70
        // near-red, 250 blue and 260 transparent.
        assertEquals(RED, px(a, 60, 80));
        assertEquals(NEAR_RED, px(a, 70, 80));
        assertEquals(BLUE, px(a, 250, 10));
        assertEquals(0, Color.alpha(px(a, 260, 150)));
        assertEquals(View.GONE, a.childLayout.getVisibility());
        Bitmap before = a.eraserView.getFinalBitmap();

        drag(a.mainLayout, 100, 100, 110, 110, 130, 120);
        // The pan is the last point minus the first: (130, 120) - (100, 100) = (30, 20).
        assertEquals(30f, a.mainLayout.getTranslationX(), 0.01f);
        assertEquals(20f, a.mainLayout.getTranslationY(), 0.01f);
        fingers(a.mainLayout, MotionEvent.ACTION_DOWN, 100, 80);
        // The pointer-index bits of the action mark pointer 1 as the finger going down.
        fingers(a.mainLayout, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 80, 140, 80);
        fingers(a.mainLayout, MotionEvent.ACTION_MOVE, 80, 80, 160, 80);
        // The fingers go from 40 px apart (100 to 140) to 80 px apart (80 to 160), so the zoom is
        // 80 / 40 = 2.
        assertEquals(2f, a.mainLayout.getScaleX(), 0.01f);
        assertEquals(2f, a.mainLayout.getScaleY(), 0.01f);

        assertTrue(before.sameAs(a.eraserView.getFinalBitmap()));
        assertTrue(a.eraserView.history.isEmpty());
    }

    @Test
    public void eraserClearsAlongTheDragWithTheSizeAndOffsetBars() {
        EraseActivity a = openStripes();
        a.eraserButton.performClick();
        assertEquals(View.VISIBLE, a.widthContainer.getVisibility());
        a.radiusSeekBar.setProgress(10); // radius 30
        a.offsetSeekBar.setProgress(350); // brush 50 px above the finger
        drag(a.mainLayout, 40, 140, 160, 140, 200, 140);
        // brush centres along y = 90 from x = 40 to 200
        for (int x : new int[]{20, 100, 220}) {
            // With radius 30 the cleared band runs from x = 10 to 230, so 20 and 220 are cleared
            // although the centres span only 40 to 200.
            assertEquals(0, Color.alpha(px(a, x, 90)));
        }
        // 25 px from the line is inside radius 30 and 35 px is outside; x = 100 lies in the
        // near-red stripe (64-127).
        assertEquals(0, Color.alpha(px(a, 100, 90 - 25)));
        assertEquals(0, Color.alpha(px(a, 100, 90 + 25)));
        assertEquals(NEAR_RED, px(a, 100, 90 - 35));
        assertEquals(NEAR_RED, px(a, 100, 90 + 35));
        assertEquals(NEAR_RED, px(a, 100, 140)); // under the finger
        // x = 240 is 40 px past the last centre, beyond the radius.
        assertEquals(BLUE, px(a, 240, 90));
    }

    @Test
    public void autoEraserClearsOnlyColoursCloseToTheTouchedOne() {
        EraseActivity a = openStripes();
        a.autoEraserButton.performClick();
        assertEquals(View.VISIBLE, a.thresholdContainer.getVisibility());
        drag(a.mainLayout, 30, 150); // default offset 100: touches red at (30, 50)
        // Auto-erase works by colour across the whole picture, not near the touch, so every height
        // loses red (x = 10) and near-red (x = 100) but keeps green (128-191) and blue (192-255).
        for (int y : new int[]{0, 80, 159}) {
            assertEquals(0, Color.alpha(px(a, 10, y)));
            assertEquals(0, Color.alpha(px(a, 100, y)));
            assertEquals(GREEN, px(a, 150, y));
            assertEquals(BLUE, px(a, 220, y));
        }
    }

    @Test
    public void restoreBringsErasedPixelsBackAndShowsTheHint() {
        EraseActivity a = openStripes();
        assertEquals(View.GONE, a.hintView.getVisibility());
        a.eraserButton.performClick();
        assertEquals(View.GONE, a.hintView.getVisibility());
        drag(a.mainLayout, 20, 150, 240, 150); // radius 38 around y = 50
        a.restoreButton.performClick();
        assertEquals(View.VISIBLE, a.hintView.getVisibility());
        // Restoring along y = 50 with radius 38 reaches x = 138: red at 40 and near-red at 110
        // come back, while x = 200 stays cleared.
        drag(a.mainLayout, 20, 150, 100, 150);
        assertEquals(RED, px(a, 40, 50));
        assertEquals(NEAR_RED, px(a, 110, 60));
        assertEquals(0, Color.alpha(px(a, 200, 50)));
        a.moveZoomButton.performClick();
        assertEquals(View.GONE, a.hintView.getVisibility());
    }

    @Test
    public void undoAndRedoStepThroughTheStrokes() {
        EraseActivity a = openStripes();
        Bitmap original = a.eraserView.getFinalBitmap();
        a.eraserButton.performClick();
        a.radiusSeekBar.setProgress(0); // radius 20
        drag(a.mainLayout, 20, 130, 200, 130); // clears around y = 30
        drag(a.mainLayout, 20, 150, 200, 150); // clears around y = 50
        // Undo drops the y = 50 stroke; y = 60 is 30 px from y = 30, outside radius 20, so it is
        // near-red again.
        clickAndWait(a.undoButton);
        assertEquals(0, Color.alpha(px(a, 100, 30)));
        assertEquals(NEAR_RED, px(a, 100, 60));
        clickAndWait(a.undoButton);
        assertTrue(original.sameAs(a.eraserView.getFinalBitmap()));
        // With nothing left to undo the picture stays as it was.
        clickAndWait(a.undoButton); // nothing left to undo
        assertTrue(original.sameAs(a.eraserView.getFinalBitmap()));
        clickAndWait(a.redoButton);
        assertEquals(0, Color.alpha(px(a, 100, 30)));
        assertEquals(NEAR_RED, px(a, 100, 60));
        // The second redo brings back the y = 50 stroke, which covers y = 60.
        clickAndWait(a.redoButton);
        assertEquals(0, Color.alpha(px(a, 100, 60)));
    }

    /** Draws the backdrop with the picture over it and reads a pixel. */
    static int backdropPixel(EraseActivity a, int x, int y) {
        // Drawing the layout paints its backdrop before its children, so the sample shows the
        // backdrop wherever the picture is transparent.
        Bitmap out = Bitmap.createBitmap(a.backgroundLayout.getWidth(), a.backgroundLayout.getHeight(), Bitmap.Config.ARGB_8888);
        a.backgroundLayout.draw(new Canvas(out));
        return out.getPixel(x, y);
    }

    @Test
    public void backgroundButtonsPutTransparentWhiteOrBlackBehindThePicture() {
        EraseActivity a = openStripes();
        // x = 290 is in the transparent stripe; the value is kept before any button to compare
        // with later.
        int transparent = backdropPixel(a, 290, 80); // the cut-out's transparent part
        a.backgroundButton.performClick();
        assertEquals(View.VISIBLE, a.bgButtonsContainer.getVisibility());
        a.bgWhiteIcon.performClick();
        assertEquals(Color.WHITE, backdropPixel(a, 290, 80));
        assertEquals(RED, backdropPixel(a, 30, 80));
        a.bgBlackIcon.performClick();
        assertEquals(Color.BLACK, backdropPixel(a, 290, 80));
        // y = 200 is below the 160 px picture but inside the 260 px area, so the backdrop fills
        // the whole area.
        assertEquals(Color.BLACK, backdropPixel(a, 160, 200));
        a.bgTransparentIcon.performClick();
        assertEquals(transparent, backdropPixel(a, 290, 80));
        assertTrue(transparent != Color.WHITE && transparent != Color.BLACK);
    }

    @Test
    public void doneHandsTheEditedPictureToTheDressScreenAndBackDoesNot() {
        ActivityController<SuitActivity> suit = Robolectric.buildActivity(SuitActivity.class).setup();
        suit.pause().stop();
        EraseActivity a = openStripes();
        a.eraserButton.performClick();
        drag(a.mainLayout, 20, 150, 200, 150);
        // Back keeps nothing: no result is stored and the resumed dress screen has no picture.
        a.backIcon.performClick();
        assertTrue(a.isFinishing());
        assertFalse(AppState.hasResultBitmap);
        assertNull(AppState.resultBitmap);
        suit.restart().start().resume();
        assertNull(suit.get().photoImage.getDrawable());

        suit.pause().stop();
        a = openStripes();
        a.eraserButton.performClick();
        drag(a.mainLayout, 20, 150, 200, 150);
        a.doneIcon.performClick();
        // Runs 400 ms of looper time so work that done posts can finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(a.isFinishing());
        Bitmap result = AppState.resultBitmap;
        // The result keeps the fitted 320x160 scale: x = 100 is near-red there (green at the 200
        // px source scale), cleared at y = 50 and intact at y = 140.
        assertEquals(0, Color.alpha(result.getPixel(100, 50)));
        assertEquals(NEAR_RED, result.getPixel(100, 140));
        suit.restart().start().resume();
        // The dress screen shows the very same bitmap, and the flag is false once it has been
        // taken.
        assertEquals(result, ((BitmapDrawable) suit.get().photoImage.getDrawable()).getBitmap());
        assertFalse(AppState.hasResultBitmap);
    }

    /** The eraser view's size once a w x h cut-out is fitted into the 320x260 area. */
    String fitted(int w, int h) {
        AppState.originalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        EraseActivity a = open(EraseActivity.class);
        idle();
        // One "WxH" string lets each case be a single comparison.
        return a.eraserView.getWidth() + "x" + a.eraserView.getHeight();
    }

    @Test
    public void fittingKeepsTheAspectRatioForWideTallAndSmallPictures() {
        // Every case matches scaling by the smaller of 320 / w and 260 / h: 400x600 gives min(0.8,
        // 0.433), so 260 tall and 400 × 0.433 = 173 wide; 40x100 gives min(8, 2.6), so 104x260.
        assertEquals("320x100", fitted(640, 200)); // wider
        assertEquals("173x260", fitted(400, 600)); // wider, and still too tall at full width
        assertEquals("100x260", fitted(200, 520)); // taller
        assertEquals("320x80", fitted(160, 40));   // smaller and wide
        assertEquals("104x260", fitted(40, 100));  // smaller and tall
        assertEquals("173x260", fitted(100, 150)); // smaller, 2:3, and too tall at full width
    }
}
