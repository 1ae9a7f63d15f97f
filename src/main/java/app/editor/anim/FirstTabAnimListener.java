/*
 * After its animation ends, makes the effects list the editor's items, selects selectedBack's
 * index there (-1 if absent), then shows grid menu 1.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FirstTabAnimListener extends AnimatorListenerAdapter
{

    public final MainEditor editor;

    public FirstTabAnimListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;
    }

    public void onAnimationEnd(Animator animator)
    {
        editor.items = editor.effects;
        editor.selectedIndex = editor.items.indexOf(editor.selectedBack);
        editor.showGridMenu(1);
    }
}
