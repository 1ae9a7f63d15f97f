/*
 * Handles taps in the sample-text list: the last entry switches the editor to the text input tool
 * and redraws the panels, and any other entry is shown in the preview.
 */
package app.editor.text;

import android.view.View;
import android.widget.AdapterView;

import app.gallery.IdRes;

public class TextItemClickListener implements AdapterView.OnItemClickListener {

    public final TextEditorFragment editor;

    public TextItemClickListener(TextEditorFragment textEditorFragment) {
        this.editor = textEditorFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the last entry ("Keyboard") switches to the text input tool
        if(position == 4) {
            TextEditorFragment.setActiveTool(editor, IdRes.fg_editor_text_control_text_input);
            TextEditorFragment.refresh(editor);
        } else {
            String text = TextEditorFragment.getTextSamples(editor)[position];
            // Only the preview changes; sampleText is left as it was, so onResume shows sampleText
            // again.
            TextEditorFragment.getPreviewText(editor).setText(text);
        }
    }
}
