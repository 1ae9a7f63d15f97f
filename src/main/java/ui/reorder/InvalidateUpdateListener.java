/*
 * Redraws the grid on every animation frame by invalidating it, so whatever the grid draws itself
 * follows the running animator.
 */
package ui.reorder;

import android.animation.ValueAnimator;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

public class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DynamicGridView grid;

    public InvalidateUpdateListener(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        grid.invalidate();
    }
}
