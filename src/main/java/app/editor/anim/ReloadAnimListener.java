/*
 * When its animation ends, calls the editor's openPhotoSelector with 1002; it holds nothing but
 * the editor reference.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ReloadAnimListener extends AnimatorListenerAdapter
{

    public final MainEditor editor;

    public ReloadAnimListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;

    }

    public void onAnimationEnd(Animator animator)
    {
        editor.openPhotoSelector(1002);
    }
}
