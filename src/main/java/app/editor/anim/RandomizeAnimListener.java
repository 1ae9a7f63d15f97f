package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Defers host.randomize until the animation has ended.
 */
public class RandomizeAnimListener extends AnimatorListenerAdapter {

    public final MainEditor host;

    public RandomizeAnimListener(MainEditor host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.randomize();
    }
}
