/*
 * Exercises the splash, home, album and full-screen pager screens under Robolectric, mostly by
 * saving coloured pictures, opening a screen and reading back what it shows. Pictures are told
 * apart by the colour at the centre of a cell or of the window, compared with a small per-channel
 * tolerance. Screens started by a click are checked through the next started intent, and timed
 * steps run by advancing the main looper's clock. The permission prompt goes through a Dexter
 * activity that the test builds and answers itself.
 */
package com.teltatra.shortdressphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.teltatra.shortdressphotosuit.activity.FullScreenViewActivity;
import com.teltatra.shortdressphotosuit.activity.MainActivity;
import com.teltatra.shortdressphotosuit.activity.MyAlbumActivity;
import com.teltatra.shortdressphotosuit.activity.SplashActivity;
import com.teltatra.shortdressphotosuit.activity.SuitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * The splash, the home screen (its grid, Start, My Creation, exit dialog and ads), the
 * album and the full-screen pager.
 */
public class HomeTest extends ScreenTestBase {

    static void idleFor(int ms) {
        // Advances the main looper's simulated clock by ms and runs the tasks that fall due, so
        // delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** True when two colours differ by at most 8 in each channel (JPEG keeps plain colours close). */
    static boolean near(int expected, int actual) {
        // Alpha is not compared; for example (250, 4, 0) still counts as Color.RED, differing by
        // 5, 4 and 0.
        return Math.abs(Color.red(expected) - Color.red(actual)) <= 8
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8;
    }

    /** The colour in the middle of the picture an album cell shows. */
    static int cellColor(View cell) {
        // Throws ClassCastException unless the cell is an ImageView holding a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The left, right, top and bottom spacing the grid gives its i-th cell. */
    static String offsets(RecyclerView grid, int i) {
        View cell = grid.getChildAt(i);
        RecyclerView.LayoutManager lm = grid.getLayoutManager();
        // The decoration sizes hold the spacing that item decorations add; the string form lets a
        // failure show all four values at once.
        return Arrays.toString(new int[]{lm.getLeftDecorationWidth(cell), lm.getRightDecorationWidth(cell),
                lm.getTopDecorationHeight(cell), lm.getBottomDecorationHeight(cell)});
    }

    /** The colour at the middle of the screen, drawn as the window shows it. */
    static int screenCenter(android.app.Activity activity) {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The decor view draws everything the window shows, so the sample reflects the page
        // currently in the pager.
        screen.draw(new Canvas(shot));
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
    }

    @Test
    public void splashRequestsAnInterstitialAndOpensHomeAfterSixSeconds() {
        SplashActivity splash = open(SplashActivity.class);
        // At 5.9 s nothing has started; the next 100 ms reaches 6 s, and home opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
        assertTrue(SplashActivity.interstitialAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        openStarted(MainActivity.class);

        // Left with back during the wait, the splash opens nothing later.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // A full 6 s more shows that the pending open was dropped, not just delayed.
        idleFor(6000);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void homeShowsSavedPicturesNewestNameFirstInThreeColumnsOrTheEmptyText() throws Exception {
        MainActivity empty = open(MainActivity.class);
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        // Saved as 2, 1, 3 but shown as 3, 2, 1, so the grid is ordered by name, highest first,
        // not by save order.
        savePicture("Photo_2.jpg", Color.GREEN);
        savePicture("Photo_1.jpg", Color.RED);
        savePicture("Photo_3.jpg", Color.BLUE);
        MainActivity home = open(MainActivity.class);
        idle();
        assertEquals(View.GONE, home.emptyText.getVisibility());
        assertEquals(View.VISIBLE, home.recyclerView.getVisibility());
        RecyclerView grid = home.recyclerView;
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        int[] colors = {Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertTrue("cell " + i, near(colors[i], cellColor(cell)));
            // One row, left to right, each cell about a third of the width.
            assertEquals(grid.getChildAt(0).getTop(), cell.getTop());
            // The expected lefts are 0, w / 3 and 2w / 3 by integer division, each allowed 5 px
            // either way.
            assertTrue(Math.abs(cell.getLeft() - i * grid.getWidth() / 3) <= 5);
        }
    }

    @Test
    public void startOpensTheDressScreenAfterTheJumpAndPermissionsAndNothingWhenDenied() {
        MainActivity home = open(MainActivity.class);
        home.startButton.performClick();
        // The click first plays a jump animation, and nothing starts until it ends within 300 ms.
        assertFalse(home.startAnimation.hasEnded());
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(300);
        assertTrue(home.startAnimation.hasEnded());
        openStarted(SuitActivity.class);

        shadowOf(app).denyPermissions(STORAGE);
        home.startButton.performClick();
        idleFor(300);
        Intent ask = shadowOf(app).getNextStartedActivity();
        // With permissions denied, Dexter's own activity is started; the test builds it so that
        // the prompt can be answered.
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // The system prompt is asked for; it is answered "deny" for both.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        int denied = PackageManager.PERMISSION_DENIED;
        dexter.onRequestPermissionsResult(42, STORAGE, new int[]{denied, denied});
        idle();
        // With both denied, the dress screen is not opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void myCreationOpensTheAlbumAndFinishesHomeAndBothBacksReopenHome() throws Exception {
        MainActivity home = open(MainActivity.class);
        home.creationLayout.performClick();
        idle();
        // Home finishes when the album opens, so the album's back has to start home again.
        assertTrue(home.isFinishing());
        MyAlbumActivity emptyAlbum = openStarted(MyAlbumActivity.class);
        assertEquals(View.VISIBLE, emptyAlbum.emptyImage.getVisibility());
        assertEquals(View.GONE, emptyAlbum.recyclerView.getVisibility());
        emptyAlbum.backButton.performClick();
        assertTrue(emptyAlbum.isFinishing());
        openStarted(MainActivity.class);

        savePicture("a.jpg", Color.RED);
        savePicture("b.jpg", Color.GREEN);
        savePicture("c.jpg", Color.BLUE);
        MyAlbumActivity album = open(MyAlbumActivity.class);
        idle();
        assertEquals(View.GONE, album.emptyImage.getVisibility());
        RecyclerView grid = album.recyclerView;
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getChildCount());
        // c.jpg has the highest name, so its blue picture comes first here as well.
        assertTrue(near(Color.BLUE, cellColor(grid.getChildAt(0))));
        // Two columns: the third picture starts the second row under the first.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(2).getLeft());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(0).getBottom());
        album.onBackPressed();
        assertTrue(album.isFinishing());
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing home instance in the
        // task.
        assertTrue((shadowOf(app).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        openStarted(MainActivity.class);
    }

    @Test
    public void aTapOnAPictureOpensThePagerAtItHoldingEverySavedPicture() throws Exception {
        savePicture("a.jpg", Color.RED);
        savePicture("b.jpg", Color.GREEN);
        savePicture("c.jpg", Color.BLUE);
        MainActivity home = open(MainActivity.class);
        idle();
        // Cells run c, b, a, so cell 1 is b.jpg, green.
        home.recyclerView.getChildAt(1).performClick();
        FullScreenViewActivity pager = openStarted(FullScreenViewActivity.class);
        idle();
        // The pager holds all three pictures and opens at the tapped index.
        assertEquals(3, pager.viewPager.getAdapter().getCount());
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertTrue(near(Color.GREEN, screenCenter(pager)));

        MyAlbumActivity album = open(MyAlbumActivity.class);
        idle();
        // In the album, cell 2 is a.jpg, red.
        album.recyclerView.getChildAt(2).performClick();
        pager = openStarted(FullScreenViewActivity.class);
        idle();
        assertEquals(3, pager.viewPager.getAdapter().getCount());
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertTrue(near(Color.RED, screenCenter(pager)));
    }

    @Test
    public void backOpensTheExitDialogToCloseRateOrExitWithAnInstallAdOnline() {
        MainActivity home = open(MainActivity.class);
        home.onBackPressed();
        idle();
        Dialog dialog = home.exitDialog;
        assertTrue(dialog.isShowing());
        FrameLayout adArea = dialog.findViewById(R.id.native_ad_container);
        // A single child: the install-ad layout, with the string resource as its headline.
        assertEquals(1, adArea.getChildCount());
        TextView headline = adArea.findViewById(R.id.appinstall_headline);
        assertEquals(app.getString(R.string.ads_native_advance), headline.getText().toString());
        // Close only dismisses: home stays and nothing starts.
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        home.onBackPressed();
        dialog = home.exitDialog;
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        // The view intent's data names the app's own package id.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.teltatra.shortdressphotosuit", store.getDataString());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = home.exitDialog;
        // No both closes the dialog and finishes home.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeShowsTheNativeAdOnlineAndTheBannerAreaOffline() {
        MainActivity home = open(MainActivity.class);
        idle();
        // Online, the native ad area shows and the banner area is hidden; offline it is the other
        // way round.
        assertEquals(View.VISIBLE, home.findViewById(R.id.adsize).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.lyt_banner).getVisibility());
        TextView title = home.findViewById(R.id.native_ad_title);
        TextView body = home.findViewById(R.id.native_ad_body);
        // Both must really be on screen, not just filled with text.
        assertTrue(title.isShown() && body.isShown());
        assertEquals(app.getString(R.string.fb_native), title.getText().toString());
        assertEquals(app.getString(R.string.fb_native), body.getText().toString());

        goOffline();
        MainActivity offline = open(MainActivity.class);
        idle();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.lyt_banner).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.adsize).getVisibility());
        // Offline the native ad views are never added, so the title lookup finds nothing.
        assertNull(offline.findViewById(R.id.native_ad_title));
    }

    /**
     * The 800 dp tall screen is set so that the fourth cell, on the grid's second row, is laid out
     * and its offsets can be read.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void theGridsListOnlyImageFilesAndSpaceTheirCellsEvenly() throws Exception {
        savePicture("a.JPG", Color.RED);
        savePicture("b.png", Color.GREEN);
        savePicture("c.jpeg", Color.BLUE);
        savePicture("d.jpg", Color.YELLOW);
        // A text file and a directory named like a JPEG must both be left out, while a.JPG is kept
        // despite its upper-case extension.
        new File(pictureDir, "notes.txt").createNewFile();
        new File(pictureDir, "folder.jpg").mkdirs();
        MainActivity home = open(MainActivity.class);
        idle();
        String dir = pictureDir.getAbsolutePath() + "/";
        // The list runs in name order, highest first: d, c, b, a.
        assertEquals(Arrays.asList(dir + "d.jpg", dir + "c.jpeg", dir + "b.png", dir + "a.JPG"), home.albumAdapter.items);

        // 5 dp of spacing (5 px here): every inner gap and outer edge is 5 px wide.
        int[][] homeOffsets = {{5, 1, 5, 5}, {4, 3, 5, 5}, {2, 5, 5, 5}, {5, 1, 0, 5}};
        // In three columns the left/right pairs are 5+1, 4+3 and 2+5: the inner gaps are 1+4 = 5
        // and 3+2 = 5 and both edges 5, though the cells' shares (6, 7, 7) differ; only the first
        // row gets a top offset, so rows sit 5 + 0 = 5 apart.
        for (int i = 0; i < 4; i++) {
            assertEquals("home cell " + i, Arrays.toString(homeOffsets[i]), offsets(home.recyclerView, i));
        }
        MyAlbumActivity album = open(MyAlbumActivity.class);
        idle();
        int[][] albumOffsets = {{5, 2, 5, 5}, {3, 5, 5, 5}, {5, 2, 0, 5}};
        // Two columns split as 5+2 and 3+5, giving a gap of 2+3 = 5 and edges of 5; the third
        // cell, on row two, again has a top of 0.
        for (int i = 0; i < 3; i++) {
            assertEquals("album cell " + i, Arrays.toString(albumOffsets[i]), offsets(album.recyclerView, i));
        }
    }
}
