/*
 * Grid fragment for multi-selecting transitions supplied by the hosting VideoEditorActivity.
 * selectItem edits selectedItems and asks the adapter to redraw. updateItemBackground then
 * highlights each cell whose item is selected, or cell 0 when the list is empty.
 */
package app.slideshow;

import android.widget.ImageView;

import app.filter.Filter;
import app.resources.VideoEditorActivity;
import app.slideshow.gl.effect.transition.Transition0;
import app.video.edit.OpsGridFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StickerSelectAdapter extends OpsGridFragment {
    /**
     * A copy-on-write list, so another thread can iterate it while items are added or removed and
     * still see a stable snapshot.
     */
    public List<Filter> selectedItems = new CopyOnWriteArrayList<>();

    @Override
    public void loadItems() {
        // The activity must be a VideoEditorActivity, or this cast throws.
        items = ((VideoEditorActivity) getActivity()).getTransitions();
    }

    @Override
    public void updateItemBackground(int position, ImageView imageView) {
        // Cell 0 stands for no selection, so it is the one highlighted while the list is empty.
        if (position == 0 && selectedItems.size() == 0) {//selected origin
            imageView.setBackground(selectedBackground);
            return;
        }
        if (selectedItems.contains(items.get(position))) {//selected other
            imageView.setBackground(selectedBackground);
        } else {
            imageView.setBackground(null);
        }
    }

    @Override
    public void selectItem(int index) {
        Filter item = items.get(index);
        // Picking Transition0 clears the selection. Any other item drops item 0 and then toggles
        // its own membership.
        if (item instanceof Transition0) {//origin
            selectedItems.clear();
        } else {
            selectedItems.remove(items.get(0));
            if (selectedItems.contains(item)) {//remove
                selectedItems.remove(item);
            } else {//add
                selectedItems.add(item);
            }
        }
        // Redraws every cell, because one pick can also change whether cell 0 is highlighted.
        adapter.notifyDataSetChanged();
    }
}
