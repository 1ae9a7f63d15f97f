package app.editor.anim;

import android.view.View;

/**
 * Sends the clicked view's id to the callback as the chosen operation.
 */
public class OptionClickListener implements View.OnClickListener {
    public final OperationMenu editor;

    public OptionClickListener(OperationMenu ee) {
        editor = ee;
    }

    @Override
    public void onClick(View v) {
        OperationMenu.OperationCallback c = editor.callback;
        if (c != null) {
            c.onOperationSelected(v.getId());
        }
    }
}
