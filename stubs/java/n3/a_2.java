// A small stand-in for the photo filter library, written for this project.
package n3;

/**
 * Brightness: adds a value to each of R, G and B.
 */
public class a_2 extends SubFilter {
    public int value;

    public a_2(int value) {
        this.value = value;
    }

    @Override
    protected void apply(int[] pixels) {
        NativeImageProcessor.brightness(pixels, value);
    }
}
