package app.editor.anim;

import android.widget.SeekBar;

/**
 * Reports seek bar progress divided by 100, so 50 becomes 0.5. Every change goes to
 * onRangeProgress, and the value on release goes to onRangeChanged.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final OperationMenu editor;

    public SeekBarListener(OperationMenu ee) {
        this.editor = ee;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        OperationMenu.OperationCallback c = this.editor.callback;
        if (c != null) {
            c.onRangeProgress(((float) progress) / 100.0f);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        int p = seekbar.getProgress();
        OperationMenu.OperationCallback c = this.editor.callback;
        if (c != null) {
            c.onRangeChanged(((float) p) / 100.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }
}
