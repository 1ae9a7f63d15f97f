/*
 * When the animation ends, this calls EffectMenu.forwardOperation with the menu id opType plus 4,
 * opType itself, and the menu's current strength.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class SeekAnimListener extends AnimatorListenerAdapter {

    public final EffectMenu owner;

    public SeekAnimListener(EffectMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        EffectMenu.forwardOperation(owner, owner, owner.opType + 4, owner.opType, EffectMenu.getStrength(owner));
    }
}
