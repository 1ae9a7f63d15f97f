/*
 * Acts as the sticker list fragment's host by forwarding each request for sticker overlays to the
 * activity's getStickers.
 */
package app.editor;

import app.sticker.StickerListFragment;
import video.layer.model.ScalableLayer;

import java.util.List;

public class StickerOverlaySource implements
        StickerListFragment.StickerHost {

    public final BaseVideoActivity activity;

    public StickerOverlaySource(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<? extends ScalableLayer> getStickerOverlays() {
        return activity.getStickers();
    }
}
