/*
 * After its animation ends, points the editor's items at topPatterns, sets selectedIndex to
 * selectedFront's position there (-1 if absent), then shows grid menu 2.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class SecondTabAnimListener extends AnimatorListenerAdapter
{

    public final MainEditor editor;

    public SecondTabAnimListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;
    }

    public void onAnimationEnd(Animator animator)
    {
        editor.items = editor.topPatterns;
        editor.selectedIndex = editor.items.indexOf(editor.selectedFront);
        editor.showGridMenu(2);
    }
}
