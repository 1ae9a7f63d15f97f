/*
 * When the panel-hide animation ends, opens the value slider for opacity item 209. The slider
 * starts at the selected layer's current alpha converted back to progress, e.g. alpha 0.65 gives
 * (0.65 - 0.3) / 0.7 = 0.5.
 */
package editor.drawing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gallery.ResourceIds;
import com.photo.app.editor.anim.operation.EditOperation;

public class CollageOpacityListener extends AnimatorListenerAdapter
{
    public final CollageFlipMenu menu;

    public CollageOpacityListener(CollageFlipMenu flipMenu)
    {
        super();
        menu = flipMenu;
    }
    @Override
    public void onAnimationEnd(Animator animation)
    {
        EditOperation op =null;
        int opType = ResourceIds.editor_common_value;
        float progress = (menu.selectedItem.alpha - 0.3f) / 0.7F;
        menu.host.showOperation(op,209, opType, progress);
    }
}
