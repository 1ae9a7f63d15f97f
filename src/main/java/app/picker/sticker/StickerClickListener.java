/*
 * Toggles a sticker's selection when its grid cell is clicked. It sums selections across every
 * folder from the adapter's shared map, lets an unselected sticker be added only below
 * maxSelection, updates the cell background, and reports the resulting count to the parent picker;
 * a blocked add shows a limit toast instead.
 */
package app.picker.sticker;

import android.view.View;

import app.gallery.AppDrawable;
import app.gallery.ResourceIds;
import app.storage.ImageFiles;

import java.util.Iterator;
import java.util.List;

public class StickerClickListener implements View.OnClickListener {

    public final StickerGridAdapter adapter;

    public StickerClickListener(StickerGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public void onClick(View view) {
        int sum = 0;
        int newTotal = 0;
        int total = 0;
        // Adds the sizes of all non-null lists in selectedMap, e.g. folders holding 2 and 3 picks
        // give total 5; with no map, total stays 0.
        if (adapter.selectedMap != null) {
            Iterator iterator = adapter.selectedMap.entrySet().iterator();
            do {
                total = sum;
                if (!iterator.hasNext()) {
                    break;
                }
                List list = (List)((java.util.Map.Entry)iterator.next()).getValue();
                total = sum;
                if (list != null) {
                    total = sum + list.size();
                }
                sum = total;
            } while (true);
        }
        newTotal = total;
        // a selected sticker can always be removed, even at the limit
        if (total < adapter.maxSelection || adapter.selected.contains(adapter.stickers[(Integer)view.getTag()])) {
            String sticker = adapter.stickers[(Integer)view.getTag()];
            if (adapter.selected.contains(sticker)) {
                adapter.selected.remove(sticker);
                // newTotal becomes the total after the toggle. When the limit blocks the click,
                // newTotal keeps the unchanged count.
                newTotal = total - 1;
                view.setBackgroundResource(AppDrawable.btn_clickable_bg);
            } else {
                adapter.selected.add(sticker);
                newTotal = total + 1;
                // The same translucent white onBindViewHolder uses for selected cells.
                view.setBackgroundColor(0xa0ffffff);
            }
        } else {
            ImageFiles.showToast(adapter.activity, adapter.activity.getString(ResourceIds.str_max_sticker, new Object[] {
                Integer.valueOf(adapter.maxSelection)
            }));
        }
        // Runs on every click, blocked ones included.
        adapter.fragment.parentPicker.onSelectionChanged(newTotal);
    }
}
