/*
 * Maps the background opacity slider to the editor's bgAlpha and repaints the preview background
 * with that alpha over the stored RGB.
 */
package app.editor.text;

import android.widget.SeekBar;

import app.util.DebugLog;

public class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextEditorFragment editor;

    public OpacitySeekListener(TextEditorFragment textEditorFragment) {
        this.editor = textEditorFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The scale is inverted: progress 0 gives alpha 255, 100 gives 0, and 50 gives 127 after
        // truncating 127.5. fromUser is not checked.
        TextEditorFragment.setBgAlpha(this.editor, (int) ((100 - progress) * 255f / 100));
        int bgColor = (TextEditorFragment.getBgAlpha(this.editor) << 24) + (TextEditorFragment.getBgColor(this.editor) & 0x00ffffff);
        DebugLog.concat("alpha setBackgroundColor: ", bgColor);
        TextEditorFragment.getPreviewText(this.editor).setBackgroundColor(bgColor);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
