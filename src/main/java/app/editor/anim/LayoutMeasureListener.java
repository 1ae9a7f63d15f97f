/*
 * On the first global layout, stores the rotate handle's measured width as handleSize, moves both
 * handles off-screen to x -3000, then unregisters itself so it runs once.
 */
package app.editor.anim;

public class LayoutMeasureListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    public final MainEditor editor;

    public LayoutMeasureListener(MainEditor mainEditor)
    {
        super();
        editor = mainEditor;
    }

    public void onGlobalLayout()
    {
        editor.handleSize = editor.rotateHandle.getWidth();
        editor.rotateHandle.setX(-3000F);
        editor.removeHandle.setX(-3000F);
        editor.rotateHandle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
