/*
 * Turns a yes/no dialog answer, carried as a button constant in the Message's arg1, into an
 * action: yes requests write access to external storage, and no closes the activity only when
 * finishOnDeny is set; any other value is ignored.
 */
package app.storage;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import android.support.v4.app.ActivityCompat;

public final class StoragePermissionHandler extends Handler {

    public final Activity activity;

    public final boolean finishOnDeny;

    public StoragePermissionHandler(final boolean finishOnDeny, final Activity activity) {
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
            // Request code 101 lets the result callback tell this request apart from the camera
            // request's 102.
            ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 101);
        }
    }

}
