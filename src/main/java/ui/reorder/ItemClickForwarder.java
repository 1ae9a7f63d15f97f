/*
 * Passes grid item clicks on to the user's own click listener, but only when the grid is not in
 * edit mode, is enabled, and has such a listener.
 */
package ui.reorder;

import android.view.View;
import android.widget.AdapterView;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

public class ItemClickForwarder implements AdapterView.OnItemClickListener {
    public final DynamicGridView grid;

    public ItemClickForwarder(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks in edit mode or while the grid is disabled are dropped.
        if (! grid.isEditMode() && grid.isEnabled() && DynamicGridView.getUserItemClickListener(grid) != null) {
            DynamicGridView.getUserItemClickListener(grid).onItemClick(parent, view, position, id);
        }
    }
}
