package com.teltatra.shortdressphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.teltatra.shortdressphotosuit.activity.SplashActivity;
import com.teltatra.shortdressphotosuit.activity.SuitActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import data.AppState;
import util.PhotoList;

/**
 * What the screen tests share: the app's static state reset before each test, the storage
 * permissions granted, and small helpers to run the main looper, follow started activities, save
 * pictures and send touches.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    public static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public Application app;
    public File pictureDir;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        PhotoList.photos.clear();
        AppState.originalBitmap = null;
        AppState.resultBitmap = null;
        AppState.hasResultBitmap = false;
        AppState.selectedBackground = 0;
        AppState.inputText = "";
        AppState.textColor = -1;
        AppState.textTypeface = null;
        AppState.lastSavedPath = null;
        SplashActivity.interstitialAd = null;
        SuitActivity.photoBitmap = null;
        SuitActivity.pickedBitmap = null;
        SuitActivity.capturedBitmap = null;
        pictureDir = new File(Environment.getExternalStorageDirectory(), "Short Dress Photo Suit");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Builds the activity that was started last (it must be of the given type) from its intent. */
    public <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Saves a JPEG of one colour in the app's picture folder and returns it. */
    public File savePicture(String name, int color) throws Exception {
        pictureDir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(pictureDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** The device reports no network from now on in this test. */
    public void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Sends one touch event with a single pointer at (x, y) in the view's coordinates. */
    public static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** Presses at the first point, moves through the others and lifts at the last. */
    public static void drag(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }
}
