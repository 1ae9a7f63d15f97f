/*
 * When its animation ends, calls the editor's showTextInput with null; it only keeps the editor it
 * was built with.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ClearTitleListener extends AnimatorListenerAdapter
{

    public final MainEditor editor;

    public ClearTitleListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;
    }

    public void onAnimationEnd(Animator animator)
    {
        editor.showTextInput(null);
    }
}
