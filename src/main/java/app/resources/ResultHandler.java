/*
 * Handles the positive answer of a confirm dialog for VideoGeneratorActivity by cancelling its
 * service and finishing with RESULT_OK and an INTENT_DONE_TO_FINISH flag that the launching
 * activity receives.
 */
package app.resources;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class ResultHandler extends Handler {

    public final VideoGeneratorActivity activity;

    public ResultHandler(VideoGeneratorActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.cancelService();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("INTENT_DONE_TO_FINISH", true);
                // The result has to be set before finish for it to be delivered to the caller.
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
