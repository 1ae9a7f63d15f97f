package app.sticker;

import com.jaygoo.widget.OnRangeChangedListener;

import com.jaygoo.widget.RangeSeekBar;

import video.layer.model.ScalableLayer;

/**
 * Listener to handle RangeSeekBar
 */
public class StickerRangeListener implements OnRangeChangedListener {
    public final ScalableLayer layer;

    public StickerRangeListener(
            final StickerListAdapter adapter,
            final ScalableLayer layer) {
        this.layer = layer;
    }

    /**
     * Bar values 0 to 100 become range fractions 0 to 1, e.g. 50 gives 0.5. Changes not made by the user are
     * ignored.
     */
    @Override
    public void onRangeChanged(RangeSeekBar view, float start, float end, boolean isFromUser) {
        if (isFromUser) {
            layer.setRangeStart(1f * start / 100f);
            layer.setRangeEnd(1f * end / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

}
