/*
 * Marks the grid as reorder-animating for the span of an animation, recomputing the grid's enabled
 * state at start and at end.
 */
package ui.reorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

public class DragStateListener extends AnimatorListenerAdapter {
    public final DynamicGridView grid;

    public DragStateListener(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Setting the flag first means updateEnabledState runs with the new value.
        DynamicGridView.setReorderAnimating(grid, false);
        DynamicGridView.updateEnabledState(grid);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        DynamicGridView.setReorderAnimating(grid, true);
        DynamicGridView.updateEnabledState(grid);
    }
}
