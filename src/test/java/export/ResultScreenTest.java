/*
 * Opens the generator screen the way the "Video Ready" notification does, for a finished 2048-byte
 * video whose metadata gives 640 by 480 and 125 seconds, then checks the info line and each result
 * action. The click helper taps a view, idles the main looper and returns the activity the tap
 * started, or null if there was none. Share goes through a chooser wrapping a send intent whose
 * stream is a content URI for the file. A messaging button targets the package installed here, the
 * store and gift buttons open their pages, save shows a toast, and the home menu finishes the
 * screen with a result.
 */
package export;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import app.gallery.GiftActivity;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.storage.ImageFiles;

import com.brivovia.videolib.VideoGenerator;
import com.brivovia.videolib.service.media.SlideshowCodecService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling before reading lets clicks that post their work still produce their intent.
     */
    private Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theFinishedVideoShowsItsInfoAndEachActionFiresItsIntent() throws Exception {
        // The video sits in the app's root folder, where finished exports are written.
        File video = new File(ImageFiles.getRootFolder(app), "20240101_120000.mp4");
        // 2048 bytes is shown as 2048 / 1024 = 2.0 KB.
        new FileOutputStream(video).write(new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "480");
        // 125000 ms is 2 minutes and 5 seconds, shown as 02:05.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // With this package installed, its button's intent names that package.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // The way back from the "Video Ready" notification.
        VideoGenerator screen = Robolectric.buildActivity(VideoGenerator.class, new Intent(app, VideoGenerator.class)
                .putExtra("INTENT_SERVICE_CLASS", SlideshowCodecService.class).putExtra("INTENT_OUT_PATH", video.getPath())
                .putExtra("INTENT_FROM_NOTI", true).putExtra("INTENT_SERVICE_STATUS", 5)).setup().get();
        // Duration, pixel size and file size joined with the spacing the screen uses.
        assertEquals("02:05  640x480   2.0 KB", ((TextView) screen.findViewById(ResourceIds.photo_info1_tv)).getText().toString());

        Intent chooser = click(screen, ResourceIds.btn_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is served under this provider authority, with the file's name as the last
        // path segment.
        assertEquals("com.brivovia.photoslideshow.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + video.getName()));
        assertEquals("com.whatsapp", click(screen, ResourceIds.btn_whatsapp).getPackage());
        assertEquals(Intent.ACTION_CHOOSER, click(screen, ResourceIds.btn_instagram).getAction());
        assertEquals("market://details?id=com.example.squarevideo", click(screen, ResourceIds.btn_editor_squarevideo).getDataString());
        assertEquals(GiftActivity.class.getName(), click(screen, ResourceIds.btn_home_gift).getComponent().getClassName());
        click(screen, ResourceIds.btn_save);
        // The toast is the saved-to string formatted with the file's full path.
        assertEquals(app.getString(StringResources.str_saved_to, video.getPath()), ShadowToast.getTextOfLatestToast());

        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(ResourceIds.menu_home));
        assertTrue(screen.isFinishing());
        // Home ends with RESULT_OK and a flag extra that tells the caller the flow is done.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));
    }
}
