/*
 * When an animation ends, clears any view animation left on the target and then starts the
 * progress layout's animator set, so one animation runs straight into the next.
 */
package ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corevideo.view.progress.VideoProgressLayout;

public class ProgressAnimEndListener extends AnimatorListenerAdapter {
    public final VideoProgressLayout progressLayout;
    public final View target;

    public ProgressAnimEndListener(VideoProgressLayout progressLayout, View target) {
        this.progressLayout = progressLayout;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The target's animation is cleared before the next set starts.
        target.clearAnimation();
        VideoProgressLayout.getAnimatorSet(progressLayout).start();
    }
}
