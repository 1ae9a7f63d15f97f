/*
 * After its animation ends, loads bottomPatterns as the editor's items and toggles menu 3: if open
 * it closes and openedMenu becomes -1, otherwise a thumbnail row is built and shown as a panel.
 */
package app.editor.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ToggleAnimListener extends AnimatorListenerAdapter
{

    public final MainEditor editor;

    public ToggleAnimListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;
    }

    public void onAnimationEnd(Animator animator)
    {
        editor.items = editor.bottomPatterns;
        editor.selectedIndex = editor.items.indexOf(editor.selectedOther);
        if(editor.openedMenu == 3) {
            editor.closeMenu();
            editor.openedMenu = -1;
        } else {
            editor.openedMenu = 3;
            View view = editor.buildThumbnailRow(editor.clickListener);
            view.setBackgroundDrawable(editor.background);
            // Top padding is twice the side padding; the bottom has none.
            view.setPadding(editor.spacing, editor.spacing * 2, editor.spacing, 0);
            editor.showPanel(view, 200, 200F);
        }
    }
}
