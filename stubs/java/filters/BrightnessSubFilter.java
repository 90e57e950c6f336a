// A small stand-in for the photo filter library, written for this project.
package filters;

/**
 * Brightness: adds a value to each of R, G and B.
 */
public class BrightnessSubFilter extends SubFilter {
    public int value;

    public BrightnessSubFilter(int value) {
        this.value = value;
    }

    @Override
    protected void apply(int[] pixels) {
        NativeImageProcessor.brightness(pixels, value);
    }
}
