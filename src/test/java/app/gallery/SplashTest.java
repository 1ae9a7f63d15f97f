/*
 * Robolectric tests of the splash activity's start-up. From the launcher it shows the app name and
 * then opens the home screen. Given a target class, it asks for audio first (request code 102),
 * then storage and camera together (request code 100), and starts the target only after every
 * permission is held. Permission results are delivered by calling onRequestPermissionsResult
 * directly, and the paused main looper is advanced so posted work runs.
 */
package app.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivovia.videolib.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * The application Robolectric creates for each test; permissions are granted on its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Advances the main looper's clock by 200 ms and runs each message that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The next activity started, passing over the permission requests. */
    private static Intent nextLaunch(Activity activity) {
        Intent next;
        // Each call removes the starts it reads, so a later call sees only later ones. Intents
        // without a component, such as recorded permission requests, are skipped, and null means
        // nothing else was started.
        do next = shadowOf(activity).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        return next;
    }

    private static SplashScreen startFor(Class<?> target) {
        // The target class travels in the "SplashScreen" extra. setup() runs create through
        // resume, so the first permission request is already recorded when this returns.
        return Robolectric.buildActivity(SplashScreen.class, new Intent().putExtra("SplashScreen", target)).setup().get();
    }

    @Test
    public void launcherShowsSplashThenHandsOnToHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The first child of the content frame is the inflated layout, and its second child must
        // be the TextView that shows the app name.
        ViewGroup splashView = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(ResourceIds.app_name), ((TextView) splashView.getChildAt(1)).getText().toString());
        idle();
        Intent next = nextLaunch(splash);
        assertEquals("com.brivovia.photoslideshow.HomeActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void audioIsAskedFirstAndItsDenialFinishes() {
        SplashScreen splash = startFor(Activity.class);
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{AUDIO}, request.requestedPermissions);
        // A denied audio result must finish the splash without starting any activity that has a
        // component.
        splash.onRequestPermissionsResult(102, new String[]{AUDIO}, new int[]{PERMISSION_DENIED});
        idle();
        assertTrue(splash.isFinishing());
        assertNull(nextLaunch(splash));
    }

    @Test
    public void storageAndCameraComeNextThenTheTargetStartsOnce() {
        SplashScreen splash = startFor(Activity.class);
        shadowOf(app).grantPermissions(AUDIO);
        // Audio is granted on the shadow before the result arrives; that result must lead on to
        // the combined storage and camera request.
        splash.onRequestPermissionsResult(102, new String[]{AUDIO}, new int[]{PERMISSION_GRANTED});
        PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{STORAGE, CAMERA}, request.requestedPermissions);
        shadowOf(app).grantPermissions(STORAGE, CAMERA);
        // With all three permissions now granted, the audio result is delivered again. The target
        // must start, and the second nextLaunch call shows it starts only once.
        splash.onRequestPermissionsResult(102, new String[]{AUDIO}, new int[]{PERMISSION_GRANTED});
        idle();
        assertEquals(Activity.class.getName(), nextLaunch(splash).getComponent().getClassName());
        assertNull(nextLaunch(splash));
    }

    @Test
    public void landscapeSideNavigationBarTakesNoHeight() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setRealWidth(1920);
        display.setRealHeight(1080);
        // A real width of 1920 against a usable width of 1794 leaves 126 px of bar at the side,
        // while both heights are 1080, so the expected bar height is 0.
        display.setWidth(1794);
        display.setHeight(1080);
        // The application was created before the display was changed, so onCreate runs again to
        // measure the new display.
        app.onCreate();
        assertEquals(0, ((MemoryApplication) app).navigationBarHeight);
    }

    @Test
    public void rationaleOkButtonAsksForThePermission() {
        // With a rationale required for audio, the splash must show a dialog first; only pressing
        // its OK button leads to the permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, true);
        SplashScreen splash = startFor(Activity.class);
        Button ok = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(android.R.string.ok), ok.getText().toString());
        ok.performClick();
        idle();
        assertArrayEquals(new String[]{AUDIO}, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
    }
}
