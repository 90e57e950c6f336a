// A small stand-in for the photo filter library, written for this project.
package filters;

/**
 * Saturation: level -100 gives grey, 0 leaves the colours, positive levels strengthen them.
 */
public class SaturationSubFilter extends SubFilter {
    public float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    protected void apply(int[] pixels) {
        NativeImageProcessor.saturation(pixels, Math.max(0f, 1 + level / 100));
    }
}
