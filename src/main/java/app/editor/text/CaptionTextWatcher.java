/*
 * On every edit the new text becomes both the sample text and the preview's text, and the preview
 * then refits.
 */
package app.editor.text;

import android.text.Editable;
import android.text.TextWatcher;

/** Mirrors the hidden input field into the preview text. */
public class CaptionTextWatcher implements TextWatcher {
    public final TextEditorFragment editor;

    public CaptionTextWatcher(TextEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextEditorFragment.setSampleText(editor, s.toString());
        TextEditorFragment.getPreviewText(editor).setText(s.toString());
        // Refitting after setText sizes the preview to the new string rather than the old one.
        TextEditorFragment.getPreviewText(editor).refitText();
    }
}
