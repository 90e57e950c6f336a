// A small stand-in for the photo filter library, written for this project.
package l3;

/**
 * A knot of a tone curve: input level x maps to output level y, each 0..255.
 */
public class a_2 {
    public int x;
    public int y;

    public a_2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
