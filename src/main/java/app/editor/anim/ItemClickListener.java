/*
 * Forwards a click on a thumbnail-row item to the menu's callback as onItemSelected, passing the
 * clicked view's id, which buildThumbnailRow sets to the item's index; it does nothing while no
 * callback is set.
 */
package app.editor.anim;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final OperationMenu host;

    public ItemClickListener(OperationMenu menu) {
        host = menu;
    }

    @Override
    public void onClick(View v) {
        OperationMenu.OperationCallback callback = host.callback;
        if (callback != null) {
            callback.onItemSelected(v.getId());
        }
    }
}
