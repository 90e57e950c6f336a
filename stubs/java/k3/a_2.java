// A small stand-in for the photo filter library, written for this project.
package k3;

/**
 * Resource ids the filter library names: the size of an effect thumbnail.
 */
public class a_2 {
    public static final int thumbnail_size = com.teltatra.shortdressphotosuit.R.dimen.thumbnail_size;
}
