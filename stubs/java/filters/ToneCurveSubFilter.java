// A small stand-in for the photo filter library, written for this project.
package filters;

/**
 * Tone curves: per-channel curves for red, green and blue, then the rgb curve on all three. A
 * null knot array means no curve. The knots (sorted by x) are joined by a smooth monotone curve
 * (piecewise cubic Hermite with PCHIP slopes); levels outside the knots follow the end knots.
 */
public class ToneCurveSubFilter extends SubFilter {
    public int[] red;
    public int[] green;
    public int[] blue;

    public ToneCurveSubFilter(Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        int[] all = table(rgb);
        this.red = table(red);
        this.green = table(green);
        this.blue = table(blue);
        for (int i = 0; i < 256; i++) {
            this.red[i] = all[this.red[i]];
            this.green[i] = all[this.green[i]];
            this.blue[i] = all[this.blue[i]];
        }
    }

    @Override
    protected void apply(int[] pixels) {
        NativeImageProcessor.curves(pixels, red, green, blue);
    }

    /** The 0..255 lookup table of a curve; the identity for null. */
    private static int[] table(Point[] knots) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = i;
        }
        if (knots == null) {
            return table;
        }
        int n = knots.length;
        // Slopes of the segments, then the tangent at each knot: one-sided at the ends, inside a
        // weighted harmonic mean of the neighbouring slopes (0 where they differ in sign), which
        // keeps the curve monotone between knots.
        double[] d = new double[n - 1];
        for (int k = 0; k < n - 1; k++) {
            d[k] = (double) (knots[k + 1].y - knots[k].y) / (knots[k + 1].x - knots[k].x);
        }
        double[] m = new double[n];
        m[0] = d[0];
        m[n - 1] = d[n - 2];
        for (int k = 1; k < n - 1; k++) {
            if (d[k - 1] * d[k] > 0) {
                double h0 = knots[k].x - knots[k - 1].x;
                double h1 = knots[k + 1].x - knots[k].x;
                double w0 = 2 * h1 + h0;
                double w1 = h1 + 2 * h0;
                m[k] = (w0 + w1) / (w0 / d[k - 1] + w1 / d[k]);
            }
        }
        int k = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            if (x <= knots[0].x) {
                y = knots[0].y;
            } else if (x >= knots[n - 1].x) {
                y = knots[n - 1].y;
            } else {
                while (x >= knots[k + 1].x) {
                    k++;
                }
                double h = knots[k + 1].x - knots[k].x;
                double t = (x - knots[k].x) / h;
                double t2 = t * t;
                double t3 = t2 * t;
                y = (2 * t3 - 3 * t2 + 1) * knots[k].y + (t3 - 2 * t2 + t) * h * m[k]
                        + (-2 * t3 + 3 * t2) * knots[k + 1].y + (t3 - t2) * h * m[k + 1];
            }
            table[x] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }
}
