/*
 * When the animation ends, this switches to eraser mode and opens the size seek bar as menu 504.
 * The starting position is the eraser size divided by 60, so 30 becomes 0.5.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gallery.ResourceIds;

public class EraserAnimListener extends AnimatorListenerAdapter {

    public final DrawingMenu owner;

    public EraserAnimListener(DrawingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.brushMode = 3;
        owner.updateBrush();
        owner.host.showSeekOperation(504, ResourceIds.editor_common_eraser, owner.eraserSize * 1.0f / 60.0f);
    }
}
