/*
 * Adapts a VideoEditorActivity as a TrimFragment.TrimListener, keeping it in a final field.
 */
package app.editor;

import app.video.edit.TrimFragment;

public class EditorCallback implements TrimFragment.TrimListener {
    public final VideoEditorActivity editor;

    public EditorCallback(VideoEditorActivity editor) {
        this.editor = editor;
    }
}
