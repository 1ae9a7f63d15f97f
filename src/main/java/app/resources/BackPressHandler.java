/*
 * Carries the answer from a confirm dialog back to VideoGeneratorActivity: the positive button
 * code in msg.arg1 triggers the activity's back-press handling, while the negative code or any
 * other value does nothing.
 */
package app.resources;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class BackPressHandler extends Handler {

    public final VideoGeneratorActivity activity;

    public BackPressHandler(VideoGeneratorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.onBackPressed();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
