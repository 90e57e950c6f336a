/*
 * Receives the position of the font sample tapped in FontAdapter's grid.
 */
package listeners;

public interface FontSelectListener {
    void onFontSelected(int position);
}
