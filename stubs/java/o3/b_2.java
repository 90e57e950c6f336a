// A small stand-in for the photo filter library, written for this project.
package o3;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnail lists: a holds the items to render, b the rendered ones.
 */
public class b_2 {
    public static List<a_2> a = new ArrayList<>();
    public static List<a_2> b = new ArrayList<>();

    /** Clears both lists. */
    public static void a() {
        a.clear();
        b.clear();
    }
}
