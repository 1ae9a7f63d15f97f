/*
 * Passes the end of an animation on to the owning RandomPatternEditor's onAnimationFinished, which
 * does nothing unless a subclass overrides it.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PatternAnimListener extends AnimatorListenerAdapter {

    public final RandomPatternEditor owner;

    public PatternAnimListener(RandomPatternEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.onAnimationFinished();
    }
}
