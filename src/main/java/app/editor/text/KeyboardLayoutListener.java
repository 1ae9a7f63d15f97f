/*
 * Runs on each global layout of the tree it is registered on, and shifts controlLayout up by the
 * part of the fragment that lies below the visible window frame.
 */
package app.editor.text;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/** Keeps the tool bar and panels above the soft keyboard. */
public class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TextEditorFragment editor;
    public final RelativeLayout controlLayout;

    public KeyboardLayoutListener(TextEditorFragment editor, RelativeLayout controlLayout) {
        this.editor = editor;
        this.controlLayout = controlLayout;
    }

    @Override
    public void onGlobalLayout() {
        View root = editor.getView();
        if (root == null) return;
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        root.getLocationOnScreen(location);
        // the part of the fragment that the keyboard covers
        int covered = Math.max(0, location[1] + root.getHeight() - visible.bottom);
        // Example: a view top of 100, a height of 1800 and a visible bottom of 1200 give 700, so
        // the layout moves up 700. Once the keyboard is gone the result is 0.
        controlLayout.setTranslationY(-covered);
    }
}
