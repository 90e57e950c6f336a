// A small stand-in for the photo filter library, written for this project.
package n3;

/**
 * Contrast: stretches each of R, G and B away from (or toward) the middle level 128.
 */
public class b_2 extends SubFilter {
    public float factor;

    public b_2(float factor) {
        this.factor = factor;
    }

    @Override
    protected void apply(int[] pixels) {
        NativeImageProcessor.contrast(pixels, factor);
    }
}
