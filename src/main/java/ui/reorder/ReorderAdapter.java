/*
 * The contract a grid adapter meets so its items can be swapped and its columns counted.
 */
package ui.reorder;

public interface ReorderAdapter {
    void swapItems(int position, int newPosition);
    int getColumnCount();
}
