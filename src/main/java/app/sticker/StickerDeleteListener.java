/*
 * Click handler for a sticker row's delete button. It has the host activity remove its layer, then
 * refills the fragment's adapter from the activity's current sticker list and notifies it. The
 * list then shows exactly what the activity holds.
 */
package app.sticker;

import android.view.View;

import video.layer.model.ScalableLayer;
import app.editor.StickerOverlaySource;

public class StickerDeleteListener implements View.OnClickListener {
    public final ScalableLayer item;
    public final StickerListAdapter adapter;

    public StickerDeleteListener(final StickerListAdapter adapter,
                                 final ScalableLayer item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((StickerOverlaySource) StickerListFragment.getHost(adapter.host)).activity.removeSticker(item);
        // Rows are rebuilt from the activity's list rather than removed one by one here.
        StickerListFragment.getAdapter(adapter.host).clear();
        StickerListFragment.getAdapter(adapter.host).addAll(((StickerOverlaySource) StickerListFragment.getHost(adapter.host)).activity.getStickers());
        StickerListFragment.getAdapter(adapter.host).notifyDataSetChanged();
    }
}
