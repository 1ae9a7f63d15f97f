/*
 * Acts as the text list fragment's host by forwarding each request for text overlays to the
 * activity's getTexts.
 */
package app.editor;

import app.sticker.TextListFragment;
import video.layer.model.ScalableLayer;

import java.util.List;

public class TextOverlaySource implements
        TextListFragment.TextHost {

    public final BaseVideoActivity activity;

    public TextOverlaySource(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<? extends ScalableLayer> getTextOverlays() {
        return activity.getTexts();
    }
}
