/*
 * When the animation ends, this re-applies the brush, replaces the host's items with the icon
 * brushes and opens them as grid menu 505. DrawingMenu.onOperationSelected responds to picks only
 * while menu 505 is open.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class DrawingAnimListener extends AnimatorListenerAdapter {

    public final DrawingMenu owner;

    public DrawingAnimListener(DrawingMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.updateBrush();
        owner.host.items = owner.iconItems;
        owner.host.showGridMenu(505);
    }
}
