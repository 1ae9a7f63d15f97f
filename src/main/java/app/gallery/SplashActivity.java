/*
 * Shows a splash layout, then starts a target activity through a delayed SplashLauncher. Without a
 * "SplashScreen" class extra, the package's HomeActivity is loaded and launch is posted at once.
 * With one, storage and camera permissions are checked first, showing a rationale dialog or
 * request (code 100). The permission callback re-enters checkPermissions, which posts the launch
 * after 100 ms. SplashLauncher reads targetClass through getTargetClass.
 */
package app.gallery;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import app.util.AppUtils;

import app.dialog.ConfirmDialogBuilder;
import app.storage.CameraPermissionHandler;

public class SplashActivity extends AppCompatActivity {
    public Class<?> targetClass;

    /**
     * Static accessor SplashLauncher uses to read the class it should start.
     */
    public static Class getTargetClass(SplashActivity activity) {
        return activity.targetClass;
    }

    public void checkPermissions() {
        // Launch is posted only when storage permission, as judged by AppUtils, and camera
        // permission are both held.
        if (!AppUtils.hasStoragePermission(this) || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            final boolean permissionsMissing = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            if (permissionsMissing) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AppUtils.showStoragePermissionRationale(this, true);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Message message = Message.obtain(new CameraPermissionHandler(true, this));
                    new ConfirmDialogBuilder(this, ResourceIds.permission_camera_request,
                            ResourceIds.permission_request_camera,
                            android.R.string.cancel, android.R.string.ok, message)
                            .show();
                } else {
                    // With no rationale to show, both permissions are requested together, and the
                    // answer arrives in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(
                            this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                }
            }
        } else new Handler().postDelayed(new SplashLauncher(this), 100L);
    }

    public final void scheduleLaunch() {
        new Handler().postDelayed(new SplashLauncher(this), 100L);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        final String className = getPackageName() + "." + "HomeActivity";
        try {
            // A Class passed as this extra selects the camera path; no extra selects the home
            // path.
            this.targetClass = (Class) getIntent().getSerializableExtra("SplashScreen");
            if (this.targetClass == null) {
                this.setContentView(LayoutIds.splash_home);
                targetClass = Class.forName(className);
                scheduleLaunch();
            } else {
                this.setContentView(LayoutIds.splash_camera);
                checkPermissions();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request results are ignored and grants are re-read, so only when both are held does the
        // launch get posted.
        if (AppUtils.hasStoragePermission(this) && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            checkPermissions();
    }
}
