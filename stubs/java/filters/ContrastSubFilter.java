// A small stand-in for the photo filter library, written for this project.
package filters;

/**
 * Contrast: stretches each of R, G and B away from (or toward) the middle level 128.
 */
public class ContrastSubFilter extends SubFilter {
    public float factor;

    public ContrastSubFilter(float factor) {
        this.factor = factor;
    }

    @Override
    protected void apply(int[] pixels) {
        NativeImageProcessor.contrast(pixels, factor);
    }
}
