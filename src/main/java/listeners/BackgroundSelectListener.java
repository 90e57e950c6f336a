/*
 * Receives the position of the background thumbnail tapped in BackgroundAdapter's row.
 */
package listeners;

public interface BackgroundSelectListener {
    void onBackgroundSelected(int position);
}
