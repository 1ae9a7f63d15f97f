/*
 * One-shot layout listener that records the rotate handle's measured width in handleSize and moves
 * the rotate and remove handles to x = -3000.
 */
package app.editor;

import android.view.ViewTreeObserver;

public class OverlayLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VideoEditorActivity editor;

    public OverlayLayoutListener(VideoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onGlobalLayout() {
        this.editor.handleSize = this.editor.rotateHandle.getWidth();

        // park the handles off screen until they are needed
        this.editor.rotateHandle.setX(-3000.0F);
        this.editor.removeHandle.setX(-3000.0F);
        // Unregistering after the first pass keeps later layouts from moving the handles off
        // screen again.
        this.editor.rotateHandle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
