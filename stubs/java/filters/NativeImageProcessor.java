// A small stand-in for the photo filter library, written for this project.
package filters;

/**
 * The per-pixel work, done in C (libNativeImageProcessor, which the app loads). Each method
 * changes an array of ARGB pixels in place and keeps their alpha.
 */
public class NativeImageProcessor {

    /** Adds value to each of R, G and B, clamped to 0..255. */
    public static native void brightness(int[] pixels, int value);

    /** Sets each of R, G and B to (c - 128) * factor + 128, rounded and clamped. */
    public static native void contrast(int[] pixels, float factor);

    /** Moves each pixel from its grey (luminance) by factor: grey + (c - grey) * factor. */
    public static native void saturation(int[] pixels, float factor);

    /** Maps R, G and B through 256-entry lookup tables. */
    public static native void curves(int[] pixels, int[] red, int[] green, int[] blue);
}
