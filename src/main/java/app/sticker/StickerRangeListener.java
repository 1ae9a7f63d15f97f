package app.sticker;

import com.jaygoo.widget.OnRangeChangedListener;

import com.jaygoo.widget.RangeSeekBar;

import video.layer.model.ScalableLayer;

/**
 * Listener to handle RangeSeekBar
 */
public class StickerRangeListener implements OnRangeChangedListener {
    public final ScalableLayer callback;

    public StickerRangeListener(
            final StickerListAdapter adapter,
            final ScalableLayer callback) {
        this.callback = callback;
    }

    /**
     * Bar values 0 to 100 become scale 0 to 1, e.g. 50 gives 0.5. Changes not made by the user are
     * ignored.
     */
    @Override
    public void onRangeChanged(RangeSeekBar view, float scaleX, float scaleY, boolean isFromUser) {
        if (isFromUser) {
            callback.setScaleX(1f * scaleX / 100f);
            callback.setScaleY(1f * scaleY / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    @Override
    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

}
