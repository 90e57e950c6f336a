/*
 * Drives the photo edit screen in Robolectric from a synthetic capture, which is put in
 * SuitActivity.capturedBitmap before the screen opens, and checks results by drawing views into
 * bitmaps and reading their pixels. Backgrounds and effects are checked both on the frame and on
 * the bitmaps its image views show. Stickers are added, moved, scaled, turned and deleted only
 * through touch events, and their positions are read back through each sticker's matrix. The done
 * and share tests follow the saved JPEG through the app's picture folder, the media scan broadcast
 * and the activities started next, as the application shadow records them.
 */
package com.teltatra.shortdressphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.teltatra.shortdressphotosuit.activity.MyAlbumActivity;
import com.teltatra.shortdressphotosuit.activity.PhotoEditActivity;
import com.teltatra.shortdressphotosuit.activity.ShareActivity;
import com.teltatra.shortdressphotosuit.activity.SuitActivity;
import com.teltatra.shortdressphotosuit.stickerview.Sticker;
import com.teltatra.shortdressphotosuit.stickerview.StickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import data.AppState;

/**
 * The photo edit screen (backgrounds, effects, stickers, done) and the share screen it opens. A
 * drag through one point is a tap.
 */
public class PhotoEditTest extends ScreenTestBase {
    /**
     * Expected pixel colours: ORANGE fills the capture's middle block; BG1 shows at a frame corner
     * while the background at index 0 is selected, and BG4 while the one at index 3 is.
     */
    static final int ORANGE = Color.rgb(200, 100, 50);
    static final int BG1 = Color.rgb(242, 109, 109);
    static final int BG4 = Color.rgb(242, 228, 109);

    /** Opens the screen on a transparent 60 by 80 capture with an orange block in its middle. */
    PhotoEditActivity openEditor() {
        // The block covers x 15 to 45 and y 20 to 60 of the 60 by 80 capture, so pixel (30, 40) is
        // orange and (2, 2) stays transparent, letting the background show through there.
        Bitmap block = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        block.eraseColor(ORANGE);
        SuitActivity.capturedBitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        new Canvas(SuitActivity.capturedBitmap).drawBitmap(block, 15, 20, null);
        PhotoEditActivity a = open(PhotoEditActivity.class);
        // Runs the posted work, so layout is done before the test reads sizes or pixels.
        idle();
        return a;
    }

    /**
     * Assumes the view holds a BitmapDrawable; the tests use it to compare the exact bitmap object
     * shown, not only its pixels.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Renders the view at its laid-out size, so it needs layout to have run first; a width or
     * height of zero makes createBitmap throw.
     */
    static Bitmap shot(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** Scrolls the list to the cell and clicks it. */
    static void tapCell(RecyclerView list, int position) {
        // RecyclerView keeps holders only for laid-out cells, so the list is scrolled and idled
        // first; otherwise findViewHolderForAdapterPosition gives null for an off-screen cell and
        // the click throws.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The point of the sticker at (x, y) of its own drawable, in the sticker view. */
    static float[] at(Sticker s, float x, float y) {
        // The tests treat the sticker's drawable as 120 by 120: (0, 0) is the delete control's
        // corner, (60, 60) its centre and (120, 120) the scale control's corner. Mapping these
        // points gives where to touch after any move, scale or turn.
        float[] p = {x, y};
        s.matrix.mapPoints(p);
        return p;
    }

    static void assertPoint(double x, double y, float[] p) {
        // Half a pixel either way absorbs float rounding from the matrix mapping.
        assertEquals(x, p[0], 0.5);
        assertEquals(y, p[1], 0.5);
    }

    /** The colour inside the delete control's disc at the corner, beside its cross. */
    static int deleteControl(StickerView view, float[] corner) {
        // A point 0.7 of the control radius right of the corner lies inside the disc but off the
        // cross at its centre. It reads red while the controls show and has alpha 0 once they are
        // hidden.
        return shot(view).getPixel(Math.round(corner[0] + view.controlRadius * 0.7f), Math.round(corner[1]));
    }

    @Test
    public void opensOnThePictureOverTheFirstBackgroundAndATapSetsAnother() {
        PhotoEditActivity a = openEditor();
        assertSame(SuitActivity.capturedBitmap, shown(a.frameImage));
        Bitmap frame = shot(a.mainFrame);
        assertEquals(ORANGE, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        // (2, 2) is transparent in the capture, so this pixel is the background alone.
        assertEquals(BG1, frame.getPixel(2, 2));

        a.bgButtonLayout.performClick();
        assertEquals(View.VISIBLE, a.backgroundPanel.getVisibility());
        assertEquals(40, a.bgList.getAdapter().getItemCount());
        // Tapping cell 3 both stores the index in AppState.selectedBackground and redraws the
        // frame's background.
        tapCell(a.bgList, 3);
        assertEquals(3, AppState.selectedBackground);
        assertEquals(BG4, shot(a.mainFrame).getPixel(2, 2));
    }

    @Test
    public void effectsFilterThePictureAndTheBackgroundAndNoEffectRestoresThem() {
        PhotoEditActivity a = openEditor();
        // effectItems is already filled as the screen opens, before its panel is first shown.
        assertEquals(13, a.effectItems.size());
        a.effectButtonLayout.performClick();
        assertEquals(View.VISIBLE, a.effectPanel.getVisibility());
        idle();
        // The list shows the thumbnails, first the unfiltered "no effect" one.
        assertSame(a.effectItems.get(0).image, shown((ImageView) a.effectList.findViewHolderForAdapterPosition(0).itemView));
        assertTrue(a.effectItems.get(0).filter.subFilters.isEmpty());
        // Item 3 is "mars" (contrast 1.5, then brightness +10): the sample's top-left
        // (100, 170, 235) becomes (96, 201, 255).
        assertEquals(a.getString(R.string.mars), a.effectItems.get(3).filter.name);
        assertEquals(Color.rgb(96, 201, 255), a.effectItems.get(3).image.getPixel(0, 0));
        // Item 9 is "adele" (saturation -100): its thumbnail is all grey.
        assertEquals(a.getString(R.string.adele), a.effectItems.get(9).filter.name);
        Bitmap adele = a.effectItems.get(9).image;
        // Samples the diagonal every 7 px; a grey pixel has equal red, green and blue.
        for (int x = 0; x < adele.getWidth(); x += 7) {
            int c = adele.getPixel(x, x);
            assertEquals(Color.rgb(Color.red(c), Color.red(c), Color.red(c)), c);
        }

        // The background is changed first, so the next step can show that an effect filters it
        // too.
        a.bgButtonLayout.performClick();
        tapCell(a.bgList, 3);
        a.effectButtonLayout.performClick();
        tapCell(a.effectList, 9);
        // Grey of (200, 100, 50) is 124; of the background (242, 228, 109), 219. Alpha is kept.
        Bitmap picture = shown(a.frameImage);
        assertEquals(Color.rgb(124, 124, 124), picture.getPixel(30, 40));
        assertEquals(0, Color.alpha(picture.getPixel(2, 2)));
        // The capture itself keeps its orange, so the effect is drawn into another bitmap.
        assertEquals(ORANGE, SuitActivity.capturedBitmap.getPixel(30, 40));
        Bitmap bg = shown(a.bgImage);
        assertEquals(Color.rgb(219, 219, 219), bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2));

        // Effects do not stack: mars works on the unfiltered capture.
        tapCell(a.effectList, 3);
        // (246, 96, 21) is mars applied to orange (200, 100, 50) directly; a result built on the
        // grey picture would have three equal channels.
        assertEquals(Color.rgb(246, 96, 21), shown(a.frameImage).getPixel(30, 40));

        tapCell(a.effectList, 0);
        // Item 0 puts back the capture object itself, and pixel (0, 0) of the background returns
        // to the unfiltered BG4.
        assertSame(SuitActivity.capturedBitmap, shown(a.frameImage));
        assertEquals(BG4, shown(a.bgImage).getPixel(0, 0));
    }

    /** Opens the sticker list with its button and taps a sticker's cell. */
    static Sticker addSticker(PhotoEditActivity a, int position) {
        a.stickerButtonLayout.performClick();
        // Idling lays out the newly shown list, so that the cell's holder exists.
        idle();
        View cell = a.stickerList.findViewHolderForAdapterPosition(position).itemView;
        // A one-point drag is a down and an up at the same place: a tap, aimed at the cell's
        // centre in the list's coordinates. The list adds stickers from these touches, not from
        // clicks.
        drag(a.stickerList, cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f);
        // A new sticker goes at the end of the view's list.
        return a.stickerView.stickers.get(a.stickerView.stickers.size() - 1);
    }

    @Test
    public void stickerListTogglesAndAStickerIsAddedMovedScaledTurnedAndDeleted() {
        PhotoEditActivity a = openEditor();
        StickerView view = a.stickerView;
        a.stickerButtonLayout.performClick();
        assertEquals(View.VISIBLE, a.stickerPanel.getVisibility());
        // A second press of the same button hides the panel again.
        a.stickerButtonLayout.performClick();
        assertEquals(View.GONE, a.stickerPanel.getVisibility());

        Sticker s = addSticker(a, 1);
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        // A new sticker is centred in the sticker view.
        assertPoint(cx, cy, at(s, 60, 60));
        assertEquals(Color.rgb(248, 179, 130), shot(view).getPixel((int) cx, (int) cy));
        assertEquals(Color.RED, deleteControl(view, at(s, 0, 0)));

        // The press lands on the sticker's body, away from both controls, so the moves translate
        // it by (-30, 20) with no scale or turn.
        drag(view, cx, cy, cx - 15, cy + 10, cx - 30, cy + 20);
        float[] c = at(s, 60, 60);
        assertPoint(cx - 30, cy + 20, c);
        // The scale control, at (60, 60) from the centre, dragged to (-120, 120): twice the
        // size, a quarter turn.
        float[] handle = at(s, 120, 120);
        // The handle starts at (60, 60) from the centre, 84.9 px at 45 degrees, and ends at (-120,
        // 120), 169.7 px at 135 degrees. The ratio 2 scales the sticker and the 90 degree change
        // turns it. The delete corner at (-60, -60) becomes (-120, -120) when scaled, then (120,
        // -120) after the quarter turn.
        drag(view, handle[0], handle[1], c[0] - 120, c[1] + 120);
        float[] corner = at(s, 0, 0);
        assertPoint(c[0] + 120, c[1] - 120, corner);

        // A tap on no sticker hides the controls; a tap on the sticker shows them again.
        drag(view, 5, 5);
        assertFalse(view.showControls);
        assertEquals(0, Color.alpha(deleteControl(view, corner)));
        drag(view, c[0], c[1]);
        assertTrue(view.showControls);
        assertEquals(Color.RED, deleteControl(view, corner));
        // With the controls shown, a tap on the delete corner removes the sticker.
        drag(view, corner[0], corner[1]);
        assertTrue(view.stickers.isEmpty());
    }

    @Test
    public void stickerEditsKeepToTheirRules() {
        PhotoEditActivity a = openEditor();
        StickerView view = a.stickerView;
        // After another toolbar button, the sticker button opens the list again.
        a.stickerButtonLayout.performClick();
        a.bgButtonLayout.performClick();
        a.stickerButtonLayout.performClick();
        assertEquals(View.VISIBLE, a.stickerPanel.getVisibility());
        idle();
        // A scroll of the list adds no sticker.
        View cell = a.stickerList.findViewHolderForAdapterPosition(0).itemView;
        drag(a.stickerList, cell.getWidth() / 2f, cell.getBottom() - 5, cell.getWidth() / 2f, cell.getBottom() - 80);
        assertTrue(view.stickers.isEmpty());

        Sticker s = addSticker(a, 0);
        // The delete control dragged away deletes nothing.
        float[] del = at(s, 0, 0);
        drag(view, del[0], del[1], del[0] + 60, del[1] + 60);
        assertEquals(1, view.stickers.size());
        // A drag off the view stops with the sticker's centre on its edge.
        float[] c = at(s, 60, 60);
        drag(view, c[0], c[1], -500, -500);
        assertPoint(0, 0, at(s, 60, 60));
        // The scale control dragged onto the centre shrinks the sticker to the control's radius.
        float[] handle = at(s, 120, 120);
        // The last drag left the centre at (0, 0), so the target is the centre itself. Math.hypot
        // of the mapped handle then gives its distance from that centre.
        drag(view, handle[0], handle[1], 0, 0);
        handle = at(s, 120, 120);
        assertEquals(view.controlRadius, Math.hypot(handle[0], handle[1]), 0.01);
    }

    @Test
    public void doneSavesTheFrameAsAJpegAndOpensTheShareScreen() {
        PhotoEditActivity a = openEditor();
        float[] del = at(addSticker(a, 1), 0, 0);
        a.doneButton.performClick();
        // Advances the main looper 400 ms, so work posted with a delay up to that long runs too,
        // not only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        File[] files = pictureDir.listFiles();
        assertEquals(1, files.length);
        // The file name must be eight digits, an underscore, six digits and .jpeg; the name itself
        // is the assertion's message.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // The background is opaque all over, so the crop keeps the whole frame.
        assertEquals(a.mainFrame.getWidth(), saved.getWidth());
        assertEquals(a.mainFrame.getHeight(), saved.getHeight());
        // The sticker covers the capture's centre, and its controls are not saved.
        int cx = saved.getWidth() / 2;
        int cy = saved.getHeight() / 2;
        // JPEG compression shifts colours slightly, hence assertClose rather than exact equality.
        assertClose(BG1, saved.getPixel(3, 3));
        assertClose(Color.rgb(248, 179, 130), saved.getPixel(cx, cy));
        // 72 px below the centre lies outside the sticker but still on the capture's orange block.
        assertClose(ORANGE, saved.getPixel(cx, cy + 72));
        // Where the delete disc was drawn on screen, the file shows the capture beneath it.
        assertClose(ORANGE, saved.getPixel(Math.round(del[0] + 8), Math.round(del[1])));
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        // The intents are compared through their toUri strings, which hold action and data
        // together; Intent itself has no value equality.
        assertEquals(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(files[0])).toUri(0), scan.toUri(0));

        assertTrue(a.isFinishing());
        ShareActivity share = openStarted(ShareActivity.class);
        assertEquals(saved.getWidth(), shown(share.savedImage).getWidth());
    }

    @Test
    public void doneThatCannotWriteThePictureSaysSoAndStays() throws Exception {
        PhotoEditActivity a = openEditor();
        pictureDir.getParentFile().mkdirs();
        pictureDir.createNewFile(); // a file stands where the folder should be
        // With the folder's path blocked by a file, the save cannot be written.
        a.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Image is not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16) to within 3 each and leaves
     * alpha out. For example, a decoded (199, 101, 52) passes for ORANGE (200, 100, 50).
     */
    static void assertClose(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 255, actual >> shift & 255, 3);
        }
    }

    @Test
    public void shareScreenSharesThePictureAndOpensTheAlbumWithIt() throws Exception {
        savePicture("20240101_120000.jpeg", Color.BLUE);
        File picture = savePicture("20250101_120000.jpeg", Color.GREEN);
        // Of the two pictures in the folder, lastSavedPath names the newer green one; the share
        // screen loads it at the 40 px width savePicture gives it.
        AppState.lastSavedPath = picture.getAbsolutePath();
        ShareActivity share = open(ShareActivity.class);
        assertEquals(40, shown(share.savedImage).getWidth());

        share.findViewById(R.id.share_button).performClick();
        // Share starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT. The stream URI
        // is opened through the content resolver to show that it holds the green picture.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri));
        assertClose(Color.GREEN, sent.getPixel(5, 5));

        share.findViewById(R.id.album_button).performClick();
        idle();
        assertTrue(share.isFinishing());
        MyAlbumActivity album = openStarted(MyAlbumActivity.class);
        idle();
        // The album lists every picture in the folder, here two, including the one just shared.
        assertEquals(2, album.albumAdapter.getItemCount());
        assertTrue(album.albumAdapter.items.contains(picture.getAbsolutePath()));
    }

    @Test
    public void albumWithThePermissionsRefusedStaysOnTheShareScreen() throws Exception {
        AppState.lastSavedPath = savePicture("20250101_120000.jpeg", Color.GREEN).getAbsolutePath();
        // With storage denied, the album button goes through Dexter. Its activity is built from
        // the intent that was started and is told that both permissions were refused, -1 each.
        shadowOf(app).denyPermissions(STORAGE);
        ShareActivity share = open(ShareActivity.class);
        share.findViewById(R.id.album_button).performClick();
        idle();
        DexterActivity ask = openStarted(DexterActivity.class);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, STORAGE, new int[] {-1, -1});
        idle();
        assertFalse(share.isFinishing());
        // Only the system's prompt was started, not the album.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        // getNextStartedActivity removes each intent it returns, so null here means nothing was
        // started after the prompt.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backLeaves() {
        PhotoEditActivity a = openEditor();
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }
}
