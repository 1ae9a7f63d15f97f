/*
 * Turns a yes/no dialog answer, carried as a button constant in the Message's arg1, into an
 * action: yes asks for the camera permission, and no closes the activity only when finishOnDeny is
 * set; any other value is ignored.
 */
package app.storage;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import android.support.v4.app.ActivityCompat;

public final class CameraPermissionHandler extends Handler {

    public final Activity activity;

    public final boolean finishOnDeny;

    public CameraPermissionHandler(final boolean finishOnDeny, final Activity activity) {
        super();
        this.finishOnDeny = finishOnDeny;
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.arg1 == DialogInterface.BUTTON_NEGATIVE) {//no
            if (finishOnDeny) {
                activity.finish();
            }
        } else if (msg.arg1 == DialogInterface.BUTTON_POSITIVE) {//yes
            // The permission result comes back to the activity with request code 102, which keeps
            // it apart from the storage request's 101.
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CAMERA }, 102);
        }
    }

}
