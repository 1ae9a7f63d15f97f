/*
 * When an animation ends, switches the target view back to no layer type, releasing any layer it
 * used while animating; the grid argument is not kept.
 */
package ui.reorder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corevideo.view.reorder.DynamicGridView;

public class LayerTypeResetListener extends AnimatorListenerAdapter {
    public final View target;

    public LayerTypeResetListener(DynamicGridView grid, View target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
