// A small stand-in for the photo filter library, written for this project.
package o3;

import android.graphics.Bitmap;

/**
 * A thumbnail item of the effect list: its bitmap and its filter (an empty one by default).
 */
public class a_2 {
    public Bitmap a;
    public m3.a_2 b = new m3.a_2();
}
