/*
 * Drives a full slideshow export under Robolectric. start() writes four photos and opens the
 * generator screen with the editor's extras. run() passes every service start the screen makes to
 * one SlideshowCodecService instance, idling the main looper until the service's executor has
 * terminated. A shadow video encoder, registered before each test, copies each raw frame straight
 * to its output, so the written file's length counts exactly the frames plus any audio bytes. The
 * tests cover a background export with its notification and the GL names left alive, an export
 * with a music track, and a cancel from the back button.
 */
package export;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import app.filter.model.ImageItem;
import app.gpu.filter.ShaderFilter;
import app.resources.ResourceIds;
import app.storage.ImageFiles;

import com.brivovia.videolib.VideoGenerator;
import com.brivovia.videolib.service.media.SlideshowCodecService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import render.GlTestSupport;

import video.layer.model.LayerSnapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GlTestSupport.LiveNames.class)
public class ExportTest {
    /**
     * At 64 by 48 a frame is 64 * 48 * 3 / 2 = 4608 bytes; 4 photos shown 2 seconds each at 30
     * frames a second give 240 frames, so 240 * 4608 = 1105920 bytes of video.
     */
    private static final int W = 64, H = 48, FRAME = W * H * 3 / 2, PHOTOS = 4, INTERVAL = 2, FPS = 30;
    /**
     * Robolectric creates a fresh application for each test, so everything built from it here
     * belongs to that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built by start() and fed by run(); the assertions read its status, executor and GL objects
     * directly.
     */
    private SlideshowCodecService service;
    private ActivityController<VideoGenerator> controller;
    private VideoGenerator screen;
    private File output;

    @Before
    public void registerFrameSizedEncoder() {
        ImageFiles.instance = new ImageFiles(app); // the singleton outlives each test's application
        // Input and output buffers each hold one frame and the callback copies the input
        // unchanged, so each encoded frame adds 4608 bytes to the muxed file.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, out) -> {
            out.put(in);
            try {
                Thread.sleep(10); // the time a device's encoder takes, so that a cancel can come midway
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }));
    }

    /** The generator screen started with the editor's extras. */
    private void start(String music) throws Exception {
        // Each photo is 60 pixels high and 80, 120, 160 or 200 wide, saved as JPEG in the app's
        // files folder.
        String[] photos = new String[PHOTOS];
        for (int i = 0; i < PHOTOS; i++) {
            File photo = new File(app.getFilesDir(), i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(80 + i * 40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos[i] = photo.getPath();
        }
        // One sticker from a bundled image; the first test expects its program and input texture
        // to be still alive at the end.
        ArrayList<LayerSnapshot> stickers = new ArrayList<>();
        stickers.add(new LayerSnapshot(new ImageItem("thumbs/stickers/circles/3.png", 0)));
        // Kept so the tests can check its length, or that a cancel removed it.
        output = new File(ImageFiles.getRootFolder(app), ImageFiles.timestampName() + ".mp4");
        Intent intent = new Intent(app, VideoGenerator.class).putExtra("INTENT_SERVICE_CLASS", SlideshowCodecService.class)
                .putExtra("INTENT_PATHS", photos).putExtra("INTENT_INTERVAL", (float) INTERVAL)
                .putExtra("INTENT_TRANSITION_INDEXES", new int[]{5, 9}).putExtra("INTENT_EFFECT_INDEX", 3)
                .putExtra("INTENT_AUDIO_PATH", music).putExtra("INTENT_AUDIO_START", 0)
                .putParcelableArrayListExtra("INTENT_STICKERS", stickers)
                .putExtra("INTENT_VIDEO_WIDTH", W).putExtra("INTENT_VIDEO_HEIGHT", H).putExtra("INTENT_OUT_PATH", output.getPath());
        // Robolectric records the services an activity starts but does not run them, so one
        // service is created here and run() hands it each start intent.
        service = Robolectric.buildService(SlideshowCodecService.class).create().get();
        // setup() takes the screen through create, start and resume, so any service call it makes
        // at launch waits in the shadow application's queue until run() drains it.
        controller = Robolectric.buildActivity(VideoGenerator.class, intent).setup();
        screen = controller.get();
    }

    /** Hands each service call of the screen to the service, as the system does, until the job has ended. */
    private void run(boolean cancelMidway) throws Exception {
        // Polls every 20 ms for at most 60 seconds of wall time, because the encoding runs on the
        // service's executor threads, not on the main looper.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Drains every queued start, so calls made during the previous idle are delivered too.
            for (Intent call; (call = shadowOf(app).getNextStartedService()) != null; ) service.onStartCommand(call, 0, 1);
            // Runs what the executor posted to the main thread, such as progress updates and
            // dialogs.
            shadowOf(Looper.getMainLooper()).idle();
            // Once the cancel is confirmed the screen is finishing, so this branch fires only
            // once. isGenerating holds it back until encoding has begun, and the 10 ms spent per
            // frame leaves room to cancel midway.
            if (cancelMidway && screen.isGenerating && !screen.isFinishing()) {
                // Back asks for confirmation; clicking the positive button of the newest dialog
                // confirms the cancel.
                screen.onBackPressed();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            }
            // A terminated executor means the job has ended, whether finished or cancelled. The
            // extra idle delivers whatever the last task posted before the assertions read the
            // screen.
            if (service.executor != null && service.executor.isTerminated()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reporting the status tells a stuck job from one that ended in an unexpected state.
        throw new AssertionError("export did not end, status " + service.status);
    }

    @Test
    public void photosWithTransitionsEffectAndStickerBecomeAVideoInTheBackground() throws Exception {
        // LiveNames is static state kept by the shadow across tests, so it is emptied before this
        // test counts what stays allocated.
        GlTestSupport.LiveNames.textures.clear();
        GlTestSupport.LiveNames.programs.clear();
        start(null);
        // The run-in-background button sends the user to the home screen while the export keeps
        // going.
        screen.findViewById(ResourceIds.run_bg_btn).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // The screen is paused as it would be behind the home screen, before the job is run to its
        // end.
        controller.pause();
        run(false);
        // 5 is the status a finished export leaves, and the same value the notification carries
        // back to the screen below.
        assertEquals(5, service.status);
        // Every frame went to the encoder and on to the muxer: photos x interval x frame rate.
        assertEquals((long) PHOTOS * INTERVAL * FPS * FRAME, output.length());
        // Progress should have passed 90 by the last frame.
        assertTrue(screen.lastProgress > 90);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 123 is the id under which the finished job's notification is found.
        Notification ready = shadowOf(notifications).getNotification(123);
        assertEquals("Video Ready", ready.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification reopens the generator screen with the finished status, which is
        // how ResultScreenTest enters it.
        Intent back = shadowOf(ready.contentIntent).getSavedIntent();
        assertEquals(VideoGenerator.class.getName(), back.getComponent().getClassName());
        assertEquals(5, back.getIntExtra("INTENT_SERVICE_STATUS", 0));
        // The GPU keeps only what the last frame drew: photo 0 left its slot to photo 3, and each
        // transition's program replaced the one before; those were freed.
        ShaderFilter drawer = service.transitionDrawer, sticker = service.stickers.get(0);
        // Three photo texture slots stay, since photo 3 reused the slot of photo 0. Together with
        // the sticker's input texture and the transition's extra textures, they must be exactly
        // the live set.
        Set<Integer> textures = new HashSet<>(Arrays.asList(service.textureIds[0], service.textureIds[1], service.textureIds[2], sticker.inputTexture));
        for (int i = 0; i < drawer.extraTextures.size(); i++) textures.add(drawer.extraTextures.valueAt(i));
        assertEquals(textures, GlTestSupport.LiveNames.textures);
        // Only two programs may remain: the last transition's and the sticker's.
        assertEquals(new HashSet<>(Arrays.asList(drawer.programId, sticker.programId)), GlTestSupport.LiveNames.programs);
    }

    @Test
    public void musicBecomesTheAudioTrack() throws Exception {
        File music = new File(app.getFilesDir(), "tone.m4a");
        // The empty file only gives the path a real file; the track's content comes from the
        // shadow extractor.
        new FileOutputStream(music).close();
        // The shadow extractor serves one AAC track of 4000 bytes, 44100 Hz stereo, for this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(music.getPath()),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2), new byte[4000]);
        start(music.getPath());
        run(false);
        // The audio samples are muxed unchanged, so the file grows by exactly 4000 bytes: 1105920
        // + 4000 = 1109920.
        assertEquals((long) PHOTOS * INTERVAL * FPS * FRAME + 4000, output.length());
    }

    @Test
    public void backWhileGeneratingCancelsDeletesThePartialFileAndCloses() throws Exception {
        start(null);
        run(true);
        // 4 is the status a cancelled export leaves.
        assertEquals(4, service.status);
        // The file opened for the output path is gone after the cancel, not left half written.
        assertFalse(output.exists());
        assertTrue(screen.isFinishing());
    }
}
