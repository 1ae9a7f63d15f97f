/*
 * Holds back the splash screen's launch behind runtime permissions, asking first for audio
 * recording and then for storage write and camera, and calling scheduleLaunch only when audio is
 * granted and both helper checks pass. checkPermissions is the single decision point, and granted
 * results re-enter it, so the flow moves forward one stage at a time. The audio rationale dialog
 * carries a Message whose AudioPermissionHandler sends the request under the same code 102 that is
 * handled here. A denied audio request closes the activity, while a denied storage or camera
 * request leaves it waiting.
 */
package app.resources;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.dialog.ConfirmDialogBuilder;
import app.gallery.GalleryStrings;
import app.gallery.SplashActivity;
import app.storage.CameraPermissionHandler;

import app.util.AppUtils;

public class MediaPermissionActivity extends SplashActivity {

    @Override
    public void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                Message m = Message.obtain(new AudioPermissionHandler(this));
                new ConfirmDialogBuilder(this, StringResources.permission_audio_request, StringResources.permission_request_audio, android.R.string.cancel, android.R.string.ok, m).show();
            } else {
                String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
                ActivityCompat.requestPermissions(this, permissions, 102);
            }
        } else if (AppUtils.hasStoragePermission(this) && AppUtils.hasCameraPermission(this)) {
            scheduleLaunch();
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                // The storage rationale takes precedence over the camera rationale; only when
                // neither needs explaining are both permissions requested together under code 100.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    AppUtils.showStoragePermissionRationale(this, true);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                        Message m = Message.obtain(new CameraPermissionHandler(true, this));
                        new ConfirmDialogBuilder(this, GalleryStrings.permission_camera_request, GalleryStrings.permission_request_camera, android.R.string.cancel, android.R.string.ok, m).show();
                    } else {
                        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                        ActivityCompat.requestPermissions(this, permissions, 100);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 102:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and closes the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissions();
                } else {
                    finish();
                }
                break;
            default:
                // Other codes, such as 100 from the storage and camera request, re-run the check
                // only when both helpers report success; otherwise the activity stays as it is.
                if (AppUtils.hasStoragePermission(this) && AppUtils.hasCameraPermission(this)) {
                    checkPermissions();
                }
        }
    }
}
