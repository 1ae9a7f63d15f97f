/*
 * Acts on a discard confirmation for VideoGeneratorActivity: on the positive button code in
 * msg.arg1 it cancels the service and then stops the generator timer, while the negative code or
 * any other value leaves both running.
 */
package app.resources;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class DiscardHandler extends Handler {

    public final VideoGeneratorActivity activity;

    public DiscardHandler(VideoGeneratorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.cancelService();
                activity.stopGeneratorTimer();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
