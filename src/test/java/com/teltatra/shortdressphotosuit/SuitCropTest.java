/*
 * Tests the suit screen and the crop screen in Robolectric, handing pictures in through the static
 * fields SuitActivity.pickedBitmap and AppState.resultBitmap. The suit tests cover the dress list,
 * the flip, one- and two-finger gestures on the photo, the gallery pick and the capture that done
 * makes. The crop tests trace outlines with touch events on the crop view, press done and read the
 * cut from AppState.originalBitmap. Results are read as pixels of views drawn into bitmaps and as
 * the intents started next, with the main looper advanced so that posted work runs.
 */
package com.teltatra.shortdressphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.teltatra.shortdressphotosuit.activity.CropImgActivity;
import com.teltatra.shortdressphotosuit.activity.EraseActivity;
import com.teltatra.shortdressphotosuit.activity.PhotoEditActivity;
import com.teltatra.shortdressphotosuit.activity.SuitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import data.AppState;
import views.CropPathView;

public class SuitCropTest extends ScreenTestBase {
    /**
     * DRESS is the colour the capture must show where the dress at list position 4 covers it.
     */
    static final int RED = Color.RED, BLUE = Color.BLUE, DRESS = 0xffe5e539;

    /** A picture whose left half is red and right half blue. */
    static Bitmap halves(int w, int h) {
        // Red covers x 0 to w / 2. For w 100 that is x 0 to 49, with blue from x 50, so a flip or
        // a turn shows as the colours swapping places.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(BLUE);
        Paint red = new Paint();
        red.setColor(RED);
        new Canvas(b).drawRect(0, 0, w / 2, h, red);
        return b;
    }

    static Bitmap snap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Unlike PhotoEditTest.assertClose, this also checks the alpha byte (shift 24), with a
     * tolerance of 4 per byte, so a half-transparent edge pixel fails against an opaque colour.
     */
    static void assertNear(int expected, int pixel) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 255, pixel >>> shift & 255, 4);
        }
    }

    static void pass(int ms) {
        // Advances main looper time by ms, running work posted with delays up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The suit screen after the erase screen's result came back through onResume. */
    SuitActivity suitWithPhoto(Bitmap photo) {
        // Setup runs create and resume before any result is set; the later pause and resume are
        // what let onResume take the photo from AppState.
        ActivityController<SuitActivity> c = Robolectric.buildActivity(SuitActivity.class).setup();
        AppState.resultBitmap = photo;
        AppState.hasResultBitmap = true;
        c.pause().resume();
        idle();
        return c.get();
    }

    /** Sends an event with two pointers (ids 0 and 1) at the given points. */
    static void touch2(View v, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids 0 and 1 let the view tell the fingers apart across events; both pointers are
            // fingers.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The event has two pointers, no meta or button state, x and y precision 1, and 0 in every
        // other field.
        MotionEvent e = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void dressButtonTogglesTheListAndATapPutsThatDressOverThePhoto() {
        SuitActivity s = open(SuitActivity.class);
        // Each press of the dress button toggles the list between VISIBLE and GONE.
        s.suitLayout.performClick();
        assertEquals(View.VISIBLE, s.suitListLayout.getVisibility());
        s.suitLayout.performClick();
        assertEquals(View.GONE, s.suitListLayout.getVisibility());
        s.suitLayout.performClick();
        idle();
        assertEquals(24, s.dressRecyclerView.getAdapter().getItemCount());
        // Tapping cell 4 hides the list and shows drawable shortdress5, which is compared by
        // pixels through sameAs.
        s.dressRecyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(View.GONE, s.suitListLayout.getVisibility());
        Bitmap shown = ((BitmapDrawable) s.frameImage.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.shortdress5)));
        // the list closed by the tap opens again at the next press of the dress button
        s.suitLayout.performClick();
        assertEquals(View.VISIBLE, s.suitListLayout.getVisibility());
    }

    @Test
    public void flipMirrorsThePhotoAndASecondFlipRestoresIt() {
        SuitActivity s = suitWithPhoto(halves(100, 100));
        // fitCenter shows the photo 300 px square in the 320 x 300 area, from x 10 to 310
        assertEquals(RED, snap(s.mainFrameLayout).getPixel(50, 20));
        // Flip mirrors the photo horizontally: the blue right half now shows at x 50, and the red
        // left half at x 270.
        s.flipLayout.performClick();
        Bitmap flipped = snap(s.mainFrameLayout);
        assertEquals(BLUE, flipped.getPixel(50, 20));
        assertEquals(RED, flipped.getPixel(270, 20));
        s.flipLayout.performClick();
        assertEquals(RED, snap(s.mainFrameLayout).getPixel(50, 20));
    }

    @Test
    public void thePhotoIsDraggedPinchZoomedAndRotatedByTouches() {
        SuitActivity s = suitWithPhoto(halves(100, 100));
        View area = s.mainFrameLayout, photo = s.photoImage;
        // One finger moves the photo by the drag's offset: (130, 150) minus (100, 100) gives (30,
        // 50).
        drag(area, 100, 100, 130, 150);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(50, photo.getTranslationY(), 0.01);
        touch(area, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down at (200, 100), 100 px right of the first, with its pointer
        // index 1 encoded into the action. Moving it to (100, 300) puts it 200 px straight below
        // the first finger, so the photo doubles in size and turns 90 degrees.
        touch2(area, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        touch2(area, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(2, photo.getScaleY(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        // with the second finger lifted the first one drags again, from where it is
        touch2(area, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 100, 300);
        // Only the 10 px move after the lift counts: translation x goes from 30 to 40, y stays at
        // 50, and the pinch's scale is kept.
        touch(area, MotionEvent.ACTION_MOVE, 110, 100);
        touch(area, MotionEvent.ACTION_UP, 110, 100);
        assertEquals(40, photo.getTranslationX(), 0.01);
        assertEquals(50, photo.getTranslationY(), 0.01);
        assertEquals(2, photo.getScaleX(), 0.01);
    }

    /** Robolectric answers getBitmap with a blank 100 x 100 bitmap; this runs the framework's own
     *  getBitmap instead, which decodes what the content resolver gives. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri uri) throws IOException {
            // The @Direct reflector call runs the real MediaStore method, past this shadow, so it
            // does not call itself.
            return reflector(Media.class).getBitmap(cr, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver cr, Uri uri);
        }
    }

    @Test
    @Config(shadows = RealGetBitmap.class)
    public void manButtonPicksAGalleryImageAndOpensTheCropScreenWithIt() throws Exception {
        SuitActivity s = open(SuitActivity.class);
        s.manLayout.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        halves(40, 30).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver shadow serves a 40 by 30 halves PNG for this URI, and receiveResult
        // delivers that URI as a RESULT_OK pick, which the screen decodes into pickedBitmap.
        shadowOf(s.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(s).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(40, SuitActivity.pickedBitmap.getWidth());
        // (30, 10) lies in the picture's blue right half.
        assertEquals(BLUE, SuitActivity.pickedBitmap.getPixel(30, 10));
        CropImgActivity crop = openStarted(CropImgActivity.class);
        assertEquals(RED, crop.sourceBitmap.getPixel(10, crop.sourceBitmap.getHeight() / 2));
    }

    @Test
    public void aCancelledPickOpensNothing() {
        SuitActivity s = open(SuitActivity.class);
        s.manLayout.performClick();
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        // startActivityForResult also records the pick in the application's started list. Clearing
        // that list means the null check below sees only what is started after the cancel.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(s).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(SuitActivity.pickedBitmap);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    CropImgActivity crop(Bitmap picture) {
        // pickedBitmap is set before open, so the crop screen has the picture when it is created.
        SuitActivity.pickedBitmap = picture;
        CropImgActivity c = open(CropImgActivity.class);
        idle();
        return c;
    }

    @Test
    public void anOutlineAndDoneCutOutTheInsideAndOpenTheEraseScreen() {
        // 200 x 300 grows in 10% steps to 266 x 399 in the 319 x 410 area of the 320 x 470 screen
        CropImgActivity c = crop(halves(200, 300));
        assertEquals(266, c.sourceBitmap.getWidth());
        assertEquals(399, c.sourceBitmap.getHeight());
        // The drag traces a closed rectangle from (10, 10) to (282, 200): five points, counting
        // the return to the start, all kept in the static CropPathView.points.
        drag(c.cropView, 10, 10, 282, 10, 282, 200, 10, 200, 10, 10);
        assertEquals(5, CropPathView.points.size());
        c.doneButton.performClick();
        // The cut runs in posted work, hence the 100 ms advance before AppState.originalBitmap is
        // read.
        pass(100);
        Bitmap cut = AppState.originalBitmap;
        assertEquals(c.rootLayout.getWidth(), cut.getWidth());
        // 70 px and more inside the outline the blurred mask is (all but) opaque
        assertNear(RED, cut.getPixel(80, 105));
        assertNear(BLUE, cut.getPixel(210, 105));
        assertEquals(0, Color.alpha(cut.getPixel(60, 350)));
        assertEquals(0, Color.alpha(cut.getPixel(230, 350)));
        assertTrue(c.isFinishing());
        // The erase screen's background is the very bitmap object of the cut, checked by identity.
        assertTrue(openStarted(EraseActivity.class).backgroundBitmap == cut);
    }

    @Test
    public void anOutlineAwayFromTheCornerCutsOnlyItsInside() {
        CropImgActivity c = crop(halves(200, 300));
        // left open: the cut closes it from its end back to its start
        drag(c.cropView, 260, 60, 260, 390, 60, 390);
        c.doneButton.performClick();
        pass(100);
        // The closing edge runs from (60, 390) back to (260, 60). At y 318 it is near x 104, so
        // (188, 318) falls inside the triangle; at y 150 it is near x 205, so (100, 150) falls
        // outside and is transparent.
        assertNear(BLUE, AppState.originalBitmap.getPixel(188, 318));
        assertEquals(0, Color.alpha(AppState.originalBitmap.getPixel(100, 150)));
    }

    @Test
    public void doneWithNoOutlineOrAfterResetAsksToCropAndBackLeaves() {
        CropImgActivity c = crop(halves(200, 300));
        c.doneButton.performClick();
        assertEquals("Please Crop it", ShadowToast.getTextOfLatestToast());
        drag(c.cropView, 10, 10, 282, 10, 282, 200);
        CropPathView traced = c.cropView;
        // Reset puts a new crop view in place of the traced one, leaves the layout with a single
        // child and empties the static points list.
        c.resetButton.performClick();
        assertNotSame(traced, c.cropView);
        assertEquals(1, c.cropLayout.getChildCount());
        assertEquals(0, CropPathView.points.size());
        // Clearing the toasts means the next check proves that done toasted again after the reset.
        ShadowToast.reset();
        c.doneButton.performClick();
        pass(200);
        assertEquals("Please Crop it", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        c.backButton.performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void rotateTurnsThePictureAQuarterTurn() {
        CropImgActivity c = crop(halves(200, 300));
        c.rotateButton.performClick();
        idle();
        // A quarter turn swaps the width and height.
        assertEquals(399, c.sourceBitmap.getWidth());
        assertEquals(266, c.sourceBitmap.getHeight());
        // a quarter turn clockwise: the left (red) half is now on top
        Bitmap shown = snap(c.cropView);
        assertEquals(RED, shown.getPixel(160, 50));
        assertEquals(BLUE, shown.getPixel(160, 250));
    }

    @Test
    public void doneWithoutAPhotoAsksForOne() {
        SuitActivity s = open(SuitActivity.class);
        s.doneImage.performClick();
        pass(400);
        assertEquals("Please select image first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void doneCapturesThePhotoWithItsDressAndOpensTheEditor() {
        SuitActivity s = suitWithPhoto(halves(100, 100));
        s.suitLayout.performClick();
        idle();
        s.dressRecyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        s.doneImage.performClick();
        pass(400);
        Bitmap shot = SuitActivity.capturedBitmap;
        // The capture is as wide as the 320 px frame area.
        assertEquals(320, shot.getWidth());
        // the dress (200 x 300 fitCenter, from x 60) covers the middle, the photo shows beside it
        assertEquals(DRESS, shot.getPixel(160, 170));
        assertEquals(RED, shot.getPixel(70, 150));
        assertEquals(BLUE, shot.getPixel(280, 150));
        openStarted(PhotoEditActivity.class);
        // Back clears photoBitmap, resultBitmap and the photo view's bitmap, then finishes the
        // screen.
        s.backImage.performClick();
        assertNull(SuitActivity.photoBitmap);
        assertNull(((BitmapDrawable) s.photoImage.getDrawable()).getBitmap());
        assertNull(AppState.resultBitmap);
        assertTrue(s.isFinishing());
    }
}
