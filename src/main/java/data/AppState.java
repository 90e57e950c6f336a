package data;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * Values the screens hand on to each other: the cut-out and its edited result, the chosen
 * background, the text with its colour and typeface, and the last saved picture.
 */
public class AppState {
    public static Object sessionAd;
    public static Bitmap originalBitmap;
    public static Bitmap resultBitmap;
    public static boolean hasResultBitmap;
    public static int selectedBackground;
    public static String inputText = "";
    public static int textColor = -1;
    public static Typeface textTypeface;
    public static String lastSavedPath;
}
