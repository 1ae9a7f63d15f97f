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
        int k = 0;
        int j = 0;
        int i = 0;
        // Totals the selections across every folder in the shared map. Null lists count as zero.
        if (adapter.selectedMap != null) {
            Iterator iterator = adapter.selectedMap.entrySet().iterator();
            do {
                i = k;
                if (!iterator.hasNext()) {
                    break;
                }
                List list = (List)((java.util.Map.Entry)iterator.next()).getValue();
                i = k;
                if (list != null) {
                    i = k + list.size();
                }
                k = i;
            } while (true);
        }
        j = i;
        // a selected sticker can always be removed, even at the limit
        if (i < adapter.maxSelection || adapter.selected.contains(adapter.stickers[(Integer)view.getTag()])) {
            j = (Integer)view.getTag();
            String s = adapter.stickers[j];
            if (adapter.selected.contains(s)) {
                adapter.selected.remove(s);
                // j becomes the new total after the toggle. When the limit blocks the click, j
                // keeps the unchanged count.
                j = i - 1;
                view.setBackgroundResource(AppDrawable.btn_clickable_bg);
            } else {
                adapter.selected.add(s);
                j = i + 1;
                view.setBackgroundColor(0xa0ffffff);
            }
        } else {
            ImageFiles.showToast(adapter.activity, adapter.activity.getString(ResourceIds.str_max_sticker, new Object[] {
                Integer.valueOf(adapter.maxSelection)
            }));
        }
        // Reached on every click, including a rejected one, so the picker always gets the current
        // total.
        adapter.fragment.parentPicker.onSelectionChanged(j);
    }
}
