/*
 * Drives the whole app from the launcher to a finished video. Three small PNGs in a temporary
 * folder are scanned into a media provider, and Home picks all three. The editor then removes the
 * music, sets the interval and presses Done, after which the export service writes the file that
 * the result screen names. The GL preview and the service run work on their own threads, so
 * settle() and the polling loop pass control between them and the paused main looper. Music tracks
 * and the video encoder are registered with Robolectric shadows, so playback and encoding run
 * without a device.
 */
package e2e;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.gallery.IdRes;
import app.resources.ResourceIds;
import app.slideshow.gl.SlideshowGLView;

import com.android.providers.media.MediaProvider;
import com.brivovia.photoslideshow.HomeActivity;
import com.brivovia.photoslideshow.SlideshowMediaActivity;
import com.brivovia.videolib.SplashScreen;
import com.brivovia.videolib.VideoGenerator;
import com.brivovia.videolib.service.media.SlideshowCodecService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the launcher: a folder of photos, pick three on Home, the editor's Done, the export, the result screen. */
@RunWith(RobolectricTestRunner.class)
public class EndToEndTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent next(Activity activity) {
        // Lets 200 ms of looper time pass first, so launches posted with a delay are recorded
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next;
        do next = shadowOf(activity).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        return next;
    }

    private static void settle(SlideshowGLView view) throws Exception {
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // A countdown queued on the GL thread runs only after everything queued there before
            // it. Idling the main looper then runs whatever that work posted back. Three rounds
            // let a short chain of such hand-offs complete.
            view.queueEvent(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void photosFromTheLauncherBecomeASavedVideo() throws Exception {
        // The host's part: the device's photos, the user's permissions, the media framework's bundled tracks.
        File dir = Files.createTempDirectory("photos").toFile();
        for (int i = 0; i < 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + ".png"))) {
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Registers the media provider under the "media" authority and scans the folder, so Home's
        // photo grid lists the three PNGs.
        Robolectric.setupContentProvider(MediaProvider.class, "media").scan(dir);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Keys each data source built from a file descriptor by its offset alone. The descriptor
        // the app opens later for a track then maps to the same key that is registered below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (String name : app.getAssets().list("music")) {
            AssetFileDescriptor afd = app.getAssets().openFd("music/" + name);
            // Each bundled track is registered as 30 000 ms long with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                    new ShadowMediaPlayer.MediaInfo(30000, 0));
        }

        Activity splash = Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Home is built from the intent the splash launched, because Robolectric records that
        // start but does not carry it out.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(splash)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.findViewById(IdRes.photo_grid_rv);
        // Measuring and laying out the grid at 480 × 1600 creates view holders for the first
        // positions; without this, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        for (int i = 0; i < 3; i++) grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        home.findViewById(IdRes.next_fab).performClick();
        Intent editorIntent = next(home);
        assertEquals(3, editorIntent.getStringArrayExtra("INTENT_PATHS").length);

        SlideshowMediaActivity editor = Robolectric.buildActivity(SlideshowMediaActivity.class, editorIntent).setup().get();
        SlideshowGLView preview = (SlideshowGLView) editor.overlayView;
        // Every GL10 call returns null, so the surface callbacks run without a rendering context;
        // the preview is given a 720 × 720 surface.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, args) -> null);
        preview.queueEvent(() -> {
            preview.onSurfaceCreated(gl, null);
            preview.onSurfaceChanged(gl, 720, 720);
        });
        settle(preview);
        editor.findViewById(ResourceIds.btn_editor_music).performClick();
        settle(preview);
        editor.findViewById(ResourceIds.music_remove).performClick();
        // Back closes the music panel before the interval panel is opened.
        editor.onBackPressed();
        settle(preview);
        editor.findViewById(ResourceIds.btn_editor_interval).performClick();
        settle(preview);
        editor.findViewById(ResourceIds.s1_rb).performClick();
        // Waits in wall-clock time before Done; idling the looper does not advance it.
        Thread.sleep(1600);
        editor.findViewById(ResourceIds.action_done).performClick();
        settle(preview);
        ShadowActivity.IntentForResult export = shadowOf(editor).getNextStartedActivityForResult();

        // The host's part: the device's video encoder for the frame size the editor asks.
        int frame = export.intent.getIntExtra("INTENT_VIDEO_WIDTH", 0) * export.intent.getIntExtra("INTENT_VIDEO_HEIGHT", 0) * 3 / 2;
        // frame is width × height × 3 / 2 bytes; for example, 1280 × 720 gives 1 382 400. The
        // encoder registered for video/avc copies each input buffer to its output unchanged, so
        // every encoded frame has exactly that size.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        // The service is created by hand because Robolectric only records service starts; the loop
        // below feeds each recorded start to onStartCommand.
        SlideshowCodecService service = Robolectric.buildService(SlideshowCodecService.class).create().get();
        VideoGenerator result = Robolectric.buildActivity(VideoGenerator.class, export.intent).setup().get();
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Polls every 20 ms for up to 120 s. Each round delivers new service starts, runs
            // main-thread work, and stops once the service's executor has terminated.
            for (Intent call; (call = shadowOf(app).getNextStartedService()) != null; ) service.onStartCommand(call, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            if (service.executor != null && service.executor.isTerminated()) break;
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, service.status);
        File video = new File(export.intent.getStringExtra("INTENT_OUT_PATH"));
        // The file must hold exactly 3 × 30 frame-sized buffers.
        assertEquals(3L * 30 * frame, video.length());
        // The result screen must show the path that the export intent named.
        assertEquals(video.getPath(), ((TextView) result.findViewById(ResourceIds.photo_path_tv)).getText().toString());
    }
}
