/*
 * When the animation ends, this puts the pattern menu's blur filter list into the host and opens
 * it as grid menu 501, the same number as the texture entry that led here.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class BgTextureAnimListener extends AnimatorListenerAdapter {

    public final PatternMenu owner;

    public BgTextureAnimListener(PatternMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PatternMenu.applyItems(owner, 501, PatternMenu.itemsOf(owner));
    }
}
