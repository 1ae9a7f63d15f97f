/*
 * Both shadow bars share this listener. Each change stores the new offset for its axis and
 * reapplies the preview's shadow with the stored radius, both offsets and the color.
 */
package app.editor.text;

import android.widget.SeekBar;

import app.gallery.IdRes;

/** Shadow offset bars: progress 0..100 maps to -max..max (50 is no offset). */
public class ShadowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextEditorFragment editor;

    public ShadowSeekBarListener(TextEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With a maximum of 20, progress 75 gives 10 and progress 0 gives -20. The int cast
        // truncates, so progress 51 gives 0.
        int offset = (int) ((progress - 50) / 50f * TextEditorFragment.getMaxShadowOffset(editor));
        // Any bar other than shadow_x_sb sets the Y offset.
        if (seekBar.getId() == IdRes.shadow_x_sb) {
            TextEditorFragment.setShadowX(editor, offset);
        } else {
            TextEditorFragment.setShadowY(editor, offset);
        }
        TextEditorFragment.getPreviewText(editor).setShadowLayer(TextEditorFragment.getShadowRadius(editor),
                TextEditorFragment.getShadowX(editor), TextEditorFragment.getShadowY(editor),
                TextEditorFragment.getShadowColor(editor));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
