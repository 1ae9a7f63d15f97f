/*
 * Tracks an animation on a target view for the reorderable grid. While it runs, the grid's
 * hover-animating flag is set and its enabled state recomputed; when it ends, the flag is cleared,
 * the state recomputed and the target view reset.
 */
package ui.reorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

public class DragAnimListener extends AnimatorListenerAdapter {
    public final DynamicGridView grid;
    public final View target;

    public DragAnimListener(DynamicGridView grid, View target) {
        this.grid = grid;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The flag is cleared before updateEnabledState, so that call runs with the animation
        // marked as over.
        DynamicGridView.setHoverAnimating(grid, false);
        DynamicGridView.updateEnabledState(grid);
        DynamicGridView.resetDroppedView(grid, target);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DynamicGridView.setHoverAnimating(grid, true);
        DynamicGridView.updateEnabledState(grid);
    }
}
