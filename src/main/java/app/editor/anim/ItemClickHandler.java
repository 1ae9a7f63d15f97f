/*
 * Forwards each list-item click to the owning OperationMenu's callback with just the position; it
 * reads the callback again on every click and drops clicks while it is null.
 */
package app.editor.anim;

import android.view.View;
import android.widget.AdapterView;

public class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final OperationMenu owner;

    public ItemClickHandler(OperationMenu owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OperationMenu.OperationCallback callback = owner.callback;
        if (callback != null) {
            callback.onOperationSelected(position);
        }
    }
}
