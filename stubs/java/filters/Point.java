// A small stand-in for the photo filter library, written for this project.
package filters;

/**
 * A knot of a tone curve: input level x maps to output level y, each 0..255.
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
