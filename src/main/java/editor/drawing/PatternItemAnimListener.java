/*
 * When the animation ends, this gets the pattern list for the chosen entry's number, either
 * loading it or taking it from the cache. It shows that list in the host grid, using the same
 * number as the menu id. onOperationSelected later reads picks from this list through host.items.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.texture.named.NamedSource;
import app.texture.named.NamedTextureSource;

public class PatternItemAnimListener extends AnimatorListenerAdapter {

    public final PatternMenu owner;
    public final NamedSource item;

    public PatternItemAnimListener(PatternMenu owner, NamedSource item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PatternMenu.applyItemsPreview(owner, ((NamedTextureSource) item).index,
                PatternMenu.loadPatternList(owner, ((NamedTextureSource) item).index));
    }
}
