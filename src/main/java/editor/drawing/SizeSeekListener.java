/*
 * Links a seek bar to an EffectMenu. Every progress change sends progress divided by 100 as a live
 * value. On release, the same fraction is stored as strength, applied, and the effect is queued on
 * the GL view.
 */
package editor.drawing;

import android.widget.SeekBar;

public class SizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EffectMenu menu;

    public SizeSeekListener(EffectMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        menu.onRangeProgress(progress / 100f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();

        // A progress of 75 becomes 0.75. The effect is queued only when the touch ends, not on
        // each move.
        menu.strength = progress / 100f;
        menu.applyEffectParameter();

        menu.control.queueEffect(menu.effect);
    }
}
