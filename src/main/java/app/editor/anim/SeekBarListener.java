/*
 * Relays seek bar movement to the menu's callback as a fraction, reporting each change through
 * onRangeProgress and the value at release through onRangeChanged; nothing happens while no
 * callback is set.
 */
package app.editor.anim;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final OperationMenu editor;

    public SeekBarListener(OperationMenu menu) {
        this.editor = menu;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        OperationMenu.OperationCallback callback = this.editor.callback;
        if (callback != null) {
            // Dividing by 100 inverts showOperation's progress * 100, so progress 35 is sent as
            // 0.35.
            callback.onRangeProgress(((float) progress) / 100.0f);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        int progress = seekbar.getProgress();
        OperationMenu.OperationCallback callback = this.editor.callback;
        if (callback != null) {
            // Fires once per drag, at release, so work done in this callback happens once rather
            // than on every step.
            callback.onRangeChanged(((float) progress) / 100.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }
}
