/*
 * Once the hide animation ends, opens the slider for CollageCopyMenu's opacity item 210. The
 * slider is seeded with the selected layer's alpha mapped back to 0..1, e.g. alpha 1.0 gives (1.0
 * - 0.3) / 0.7 = 1.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gallery.ResourceIds;
import com.photo.app.editor.anim.operation.EditOperation;

public class MenuOpacityListener extends AnimatorListenerAdapter
{
    public final CollageCopyMenu menu;

    public MenuOpacityListener(CollageCopyMenu copyMenu)
    {
        super();
        menu = copyMenu;
    }
    @Override
    public void onAnimationEnd(Animator animation)
    {
        EditOperation op =null;
        int opType = ResourceIds.editor_common_value;
        float progress = (menu.selectedItem.alpha - 0.3f) / 0.7F;
        menu.host.showOperation(op, 210, opType, progress);
    }
}
