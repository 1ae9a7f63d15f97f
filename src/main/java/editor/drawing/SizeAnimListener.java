/*
 * When the animation ends, this re-applies the brush and opens the size seek bar as menu 503. The
 * starting position is penSize divided by 60, so 20 gives about 0.33.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gallery.ResourceIds;

public class SizeAnimListener extends AnimatorListenerAdapter {

    public final DrawingMenu owner;

    public SizeAnimListener(DrawingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        owner.updateBrush();
        owner.host.showSeekOperation(503, ResourceIds.editor_action_size, owner.penSize * 1.0f / 60.0f);
    }
}
