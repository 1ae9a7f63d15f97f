/*
 * Turns the answer from the audio rationale dialog into an action on MediaPermissionActivity. The
 * positive button code in msg.arg1 asks the system for RECORD_AUDIO under request code 102, which
 * that activity's onRequestPermissionsResult handles. The negative code closes the activity, and
 * any other value is ignored.
 */
package app.resources;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

public class AudioPermissionHandler extends Handler {
    public final MediaPermissionActivity activity;

    public AudioPermissionHandler(MediaPermissionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 102);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                activity.finish();
                break;
        }
    }
}
