// A small stand-in for the photo filter library, written for this project.
package filters;

import android.graphics.Bitmap;

/**
 * One step of a filter: process reads the mutable bitmap's ARGB pixels, changes them in
 * apply (through NativeImageProcessor) and writes them back.
 */
public abstract class SubFilter {

    public Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        apply(pixels);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    protected abstract void apply(int[] pixels);
}
