/*
 * When the animation ends, this re-applies the current brush and opens the colour palette as menu
 * 501, starting from the current pen colour.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ColorAnimListener extends AnimatorListenerAdapter {

    public final DrawingMenu owner;

    public ColorAnimListener(DrawingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.updateBrush();
        owner.showPalette(501, owner.penColor);
    }
}
