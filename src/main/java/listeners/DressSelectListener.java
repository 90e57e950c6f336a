/*
 * Receives the position of the dress tapped in DressAdapter's grid.
 */
package listeners;

public interface DressSelectListener {
    void onDressSelected(int position);
}
