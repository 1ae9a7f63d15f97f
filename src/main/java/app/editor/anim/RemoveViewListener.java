/*
 * Finishes hidePanel's slide-out. When the animation ends, it empties the panel if the panel is a
 * group, detaches it from the container captured at hide time, clears the menu's panel reference,
 * then passes the end on to the caller's optional listener.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class RemoveViewListener extends AnimatorListenerAdapter {
    public final OperationMenu editor;
    public final ViewGroup container;
    public final AnimatorListenerAdapter listener;

    public RemoveViewListener(OperationMenu menu, ViewGroup container, AnimatorListenerAdapter listener) {
        this.editor = menu;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        View view = this.editor.panel;
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        this.container.removeView(this.editor.panel);
        // Clearing panel makes a later hidePanel return false until showPanel sets a new one.
        this.editor.panel = null;
        AnimatorListenerAdapter animatorListenerAdapter = this.listener;
        if (animatorListenerAdapter != null) {
            animatorListenerAdapter.onAnimationEnd(animation);
        }
    }
}
