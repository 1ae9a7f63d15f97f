/*
 * Handles a dialog result sent as a message: arg1 carries the pressed button, and only the
 * positive button finishes the activity, while any other value does nothing.
 */
package app.editor;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class FinishHandler extends Handler {

    public final BaseVideoActivity activity;

    public FinishHandler(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int which = msg.arg1;
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
