/*
 * Restores full opacity to the menu container's and toolbar's backgrounds when the menu transition
 * animator ends, which also happens after a cancel, so an interrupted fade does not leave them
 * translucent.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FadeEndListener extends AnimatorListenerAdapter {
    public final OperationMenu editor;

    public FadeEndListener(OperationMenu menu) {
        this.editor = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.editor.menuContainer.getBackground().setAlpha(255);
        this.editor.toolbar.getBackground().setAlpha(255);
    }
}
