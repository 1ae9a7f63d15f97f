/*
 * Text editor fragment that sets randomRange to 2 after the base onCreate has run, overriding any
 * value set there.
 */
package app.sticker;

import android.os.Bundle;

import app.editor.text.TextEditorFragment;

public class DefaultModeActivity extends TextEditorFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        randomRange = 2;
    }
}
