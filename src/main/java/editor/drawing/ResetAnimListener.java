/*
 * When the animation ends, this opens the colour palette as menu 0, starting from the pattern
 * menu's current colour.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ResetAnimListener extends AnimatorListenerAdapter {

    public final PatternMenu owner;

    public ResetAnimListener(PatternMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PatternMenu.showPaletteFor(owner, 0, owner.currentColor);
    }
}
