/*
 * Forwards a clicked view's id to the menu's callback as onOperationSelected, doing nothing while
 * no callback is set.
 */
package app.editor.anim;

import android.view.View;

public class OptionClickListener implements View.OnClickListener {
    public final OperationMenu editor;

    public OptionClickListener(OperationMenu menu) {
        editor = menu;
    }

    @Override
    public void onClick(View v) {
        OperationMenu.OperationCallback callback = editor.callback;
        if (callback != null) {
            callback.onOperationSelected(v.getId());
        }
    }
}
