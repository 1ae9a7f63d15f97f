/*
 * When its animation ends, calls showOperation with null, the number 4, the editor_common_value
 * resource id, and the GL view's current split value.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gallery.ResourceIds;

public class SplitAnimListener extends AnimatorListenerAdapter
{

    public final MainEditor editor;

    public SplitAnimListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;
    }

    public void onAnimationEnd(Animator animator)
    {
        editor.showOperation(null, 4, ResourceIds.editor_common_value, editor.glView.getSplitV());
    }
}
