/*
 * Robolectric tests of the slideshow editor, started as Home starts it, with three photo paths.
 * start() writes three 80 × 60 PNGs to the cache folder, registers the bundled music tracks with
 * the media shadows, builds the activity, and hands its GL preview a 720 × 720 surface. The
 * preview renders on its own GL thread, so each interaction is followed by settle(), which waits
 * for that thread and then runs the main looper. Most tests end with done(), which presses Done
 * and returns the intent the editor sends to the export screen.
 */
package editor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.editor.text.StickerPickerFragment;
import app.editor.text.TextEditorFragment;
import app.filter.model.ImageItem;
import app.filter.model.blend.BlendFilter;
import app.gallery.IdRes;
import app.resources.ResourceIds;
import app.slideshow.gl.SlideshowGLView;
import com.brivovia.photoslideshow.SlideshowMediaActivity;
import com.brivovia.videolib.MusicSelectorActivity;
import com.brivovia.videolib.VideoGenerator;
import com.brivovia.videolib.service.media.SlideshowCodecService;
import video.layer.model.LayerSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The slideshow editor started as Home starts it: SlideshowMediaActivity with INTENT_PATHS. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SlideshowEditorTest {
    /**
     * Kept so a test can drive lifecycle steps such as pause, stop and restart after setup.
     */
    private ActivityController<SlideshowMediaActivity> c;
    private SlideshowMediaActivity a;
    /**
     * Filled by start() with one cache file per photo, in order; the export must carry them
     * unchanged.
     */
    private String[] paths = new String[3];

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The host's part: the media framework knows the bundled tracks (30 s, with audio).
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (String name : app.getAssets().list("music")) {
            AssetFileDescriptor afd = app.getAssets().openFd("music/" + name);
            DataSource ds = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(30000, 0));
            // Each track also reports audio, alongside its 30 s length.
            ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        }
        for (int i = 0; i < paths.length; i++) {
            Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            // Only red changes between photos: 0, 80 and 160 for photos 0, 1 and 2, so each frame
            // differs.
            b.eraseColor(Color.rgb(80 * i, 200, 40));
            File f = new File(app.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths[i] = f.getPath();
        }
        // setup() runs the whole start-up, so the editor has read INTENT_PATHS before the surface
        // exists.
        c = Robolectric.buildActivity(SlideshowMediaActivity.class,
                new Intent(app, SlideshowMediaActivity.class).putExtra("INTENT_PATHS", paths)).setup();
        a = c.get();
        // The host's part: a device hands the preview its GL surface.
        SlideshowGLView v = (SlideshowGLView) a.overlayView;
        // Every GL10 call returns null, so the surface callbacks run without a rendering context.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, args) -> null);
        v.queueEvent(() -> {
            v.onSurfaceCreated(gl, null);
            v.onSurfaceChanged(gl, 720, 720);
        });
        // Lets the surface callbacks and anything they post finish before a test begins.
        settle();
    }

    /** Runs what the GL thread and the main thread have queued. */
    private void settle() throws Exception {
        // Each round waits for a countdown queued behind all earlier GL-thread events, then runs
        // what the main looper holds. Three rounds cover work that passes back and forth between
        // the threads.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            a.overlayView.queueEvent(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(int id) throws Exception {
        // Searches the whole window, so buttons inside panels and fragments are found as well.
        click(a.getWindow().getDecorView(), id);
    }

    private void click(View in, int id) throws Exception {
        in.findViewById(id).performClick();
        settle();
    }

    private void play(long ms) throws Exception {
        // Advances the looper clock so timer-driven playback moves by ms, then settles the GL
        // thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    private String page() {
        // The page counter reads "current / total", for example "2 / 3".
        return a.actionText.getText().toString();
    }

    private void pickCell(int id, int position) throws Exception {
        GridView grid = a.findViewById(id);
        // Clicks with no item view and an id equal to the position.
        grid.performItemClick(null, position, position);
        settle();
    }

    private Intent done() throws Exception {
        // Waits in wall-clock time first, which idling the looper does not advance. The export
        // must be started for a result with request code 102, and its intent is returned.
        Thread.sleep(1600);
        click(ResourceIds.action_done);
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(102, sent.requestCode);
        return sent.intent;
    }

    private void seek(int id, int progress) {
        SeekBar bar = a.findViewById(id);
        bar.setProgress(progress);
        // setProgress from code reports fromUser as false, so the listener is called again by hand
        // with true, as a drag would report.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    /**
     * With three photos the test expects 2 s per photo. After 2000 ms the counter shows the second
     * photo, and pausing must hold the progress bar still across a further 1000 ms.
     */
    @Test
    public void previewPlaysPausesAndReplaysWithThePageCounter() throws Exception {
        assertEquals("1 / 3", page());
        click(ResourceIds.play_iv);
        assertEquals(View.VISIBLE, a.pauseButton.getVisibility());
        play(2000);
        assertEquals("2 / 3", page());
        assertTrue(a.progressBar.getProgress() >= 30);
        // at each photo change a transition (none chosen: one of 1..101) is set with the effect
        Object[] subs = ((BlendFilter) a.overlayView.overlay).subFilters;
        assertTrue(a.transitions.indexOf(subs[0]) >= 1);
        assertSame(a.selectedOperation, subs[1]);
        // Pausing must drop the timer and show the replay button.
        click(ResourceIds.pause_iv);
        assertNull(a.playbackTimer);
        assertEquals(View.VISIBLE, a.replayButton.getVisibility());
        int paused = a.progressBar.getProgress();
        play(1000);
        assertEquals(paused, a.progressBar.getProgress());
        // Replay restarts from the first photo. The third photo begins after 4 s, and the extra
        // 100 ms lands past that point.
        click(ResourceIds.replay_iv);
        assertEquals("1 / 3", page());
        assertNotNull(a.playbackTimer);
        play(4100);
        assertEquals("3 / 3", page());
        // at the end the preview goes back to the first photo
        play(2000);
        assertEquals("1 / 3", page());
        assertEquals(View.VISIBLE, a.playButton.getVisibility());
        assertEquals(0, a.progressBar.getProgress());
    }

    @Test
    public void intervalSetsTheSecondsPerPhotoAndTheTotal() throws Exception {
        click(ResourceIds.btn_editor_interval);
        TextView total = a.findViewById(ResourceIds.total_tv);
        assertEquals("Total: 6.0 s", total.getText().toString());
        click(ResourceIds.s4_rb);
        assertEquals("Total: 12.0 s", total.getText().toString());
        assertEquals(4f, done().getFloatExtra("INTENT_INTERVAL", 0), 0);
    }

    @Test
    public void chosenTransitionsCycleAndOriginClearsThem() throws Exception {
        click(ResourceIds.btn_editor_trans);
        pickCell(ResourceIds.ops_gv, 3);
        pickCell(ResourceIds.ops_gv, 7);
        pickCell(ResourceIds.ops_gv, 9);
        pickCell(ResourceIds.ops_gv, 9);
        a.applyOperation();
        settle();
        assertSame(a.transitions.get(3), ((BlendFilter) a.overlayView.overlay).subFilters[0]);
        assertArrayEquals(new int[]{3, 7}, done().getIntArrayExtra("INTENT_TRANSITION_INDEXES"));
        // Cell 0 clears every chosen transition.
        pickCell(ResourceIds.ops_gv, 0);
        assertTrue(a.selectedTransitions.isEmpty());
    }

    @Test
    public void effectRecoloursThePreviewAndGoesToTheExport() throws Exception {
        click(ResourceIds.btn_editor_filter);
        pickCell(ResourceIds.ops_gv, 5);
        assertSame(a.effectList.get(5), ((BlendFilter) a.overlayView.overlay).subFilters[1]);
        assertEquals(5, done().getIntExtra("INTENT_EFFECT_INDEX", -1));
    }

    @Test
    public void ratioRelaysThePreviewAndShapesTheOutput() throws Exception {
        click(ResourceIds.btn_editor_ratio);
        pickCell(ResourceIds.ops_gv, 4);
        View preview = a.overlayView;
        assertEquals(16f / 9f, preview.getLayoutParams().width / (float) preview.getLayoutParams().height, 0.02f);
        Intent sent = done();
        assertEquals(1280, sent.getIntExtra("INTENT_VIDEO_WIDTH", 0));
        assertEquals(720, sent.getIntExtra("INTENT_VIDEO_HEIGHT", 0));
    }

    @Test
    public void musicStartsFeaturedAndIsRemovedChangedOffsetAndMixed() throws Exception {
        assertTrue(a.audioPath.startsWith("music/"));
        click(ResourceIds.btn_editor_music);
        click(ResourceIds.music_remove);
        assertNull(a.audioPath);
        assertNull(a.mediaPlayer);
        click(ResourceIds.music_add);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicSelectorActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_AUDIO_PATH", "music/Low_Tone_C.wav"));
        settle();
        assertEquals("music/Low_Tone_C.wav", a.audioPath);
        assertEquals(View.VISIBLE, a.findViewById(ResourceIds.music_remove).getVisibility());
        // A bar at 40 exports a music volume of 0.4, and a bar at 70 a video volume of 0.7.
        seek(ResourceIds.range_music_sb, 5);
        seek(ResourceIds.audio_volumn_sb, 40);
        seek(ResourceIds.video_volumn_sb, 70);
        // an offset that leaves less than the slideshow's 6 s of music is pulled back
        seek(ResourceIds.range_music_sb, 29);
        // Worked case: a 30 s track under a 6 s slideshow allows an offset of at most 30 − 6 = 24
        // s, so 29 is pulled back to 24, which is exported as 24000 ms.
        assertEquals(24, ((SeekBar) a.findViewById(ResourceIds.range_music_sb)).getProgress());
        Intent sent = done();
        assertEquals("music/Low_Tone_C.wav", sent.getStringExtra("INTENT_AUDIO_PATH"));
        assertEquals(24000, sent.getIntExtra("INTENT_AUDIO_START", 0));
        assertEquals(0.4f, sent.getFloatExtra("INTENT_AUDIO_VOLUME", 0), 0.001f);
        assertEquals(0.7f, sent.getFloatExtra("INTENT_VIDEO_VOLUME", 0), 0.001f);
    }

    @Test
    public void aChangedTrackIsPreviewedAndExportedFromTheBarsOffset() throws Exception {
        // A 20 s track registered by file path, unlike the bundled assets.
        String song = new File(a.getCacheDir(), "Song.wav").getPath();
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(20000, 0));
        click(ResourceIds.btn_editor_music);
        seek(ResourceIds.range_music_sb, 2);
        click(ResourceIds.music_change);
        // as the framework does: the editor stops under the selector, restarts, then gets the result
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The selector's result is delivered between restart and resume, the order the framework
        // uses.
        c.pause().stop().restart();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("INTENT_AUDIO_PATH", song));
        c.resume();
        settle();
        SeekBar bar = a.findViewById(ResourceIds.range_music_sb);
        // The offset bar's maximum follows the new track's length in seconds.
        assertEquals(20, bar.getMax());
        assertEquals(DataSource.toDataSource(song), shadowOf(a.mediaPlayer).getDataSource());
        // The player must be reopened on the new file and positioned at the bar's offset in
        // milliseconds, and the export must use the same offset.
        assertEquals(bar.getProgress() * 1000, a.mediaPlayer.getCurrentPosition());
        Intent sent = done();
        assertEquals(song, sent.getStringExtra("INTENT_AUDIO_PATH"));
        assertEquals(bar.getProgress() * 1000, sent.getIntExtra("INTENT_AUDIO_START", -1));
    }

    @Test
    public void aTrackThePlayerCannotReadLeavesNoPlayer() throws Exception {
        String song = new File(a.getCacheDir(), "Broken.wav").getPath();
        ShadowMediaMetadataRetriever.addMetadata(song, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        // Opening this data source makes the player throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(song), new IOException("unreadable"));
        click(ResourceIds.btn_editor_music);
        click(ResourceIds.music_change);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("INTENT_AUDIO_PATH", song));
        settle();
        // After the failure no player may remain.
        assertNull(a.mediaPlayer);
    }

    private RecyclerView stickerGrid() throws Exception {
        StickerPickerFragment picker = a.stickerFragment;
        ViewPager pager = picker.getView().findViewById(com.brivovia.photoslideshow.R.id.sticker_vp);
        // The pager's first child is the grid of the first tab. Laying it out at 720 × 1000
        // creates the children that the clicks use.
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
        return grid;
    }

    @Test
    public void stickersArePickedUpToTheLimitAndPlaced() throws Exception {
        click(ResourceIds.btn_editor_sticker);
        TabLayout tabs = a.stickerFragment.getView().findViewById(com.brivovia.photoslideshow.R.id.sticker_tabs);
        assertEquals(2, tabs.getTabCount());
        RecyclerView grid = stickerGrid();
        for (int i : new int[]{0, 1, 2, 2, 3, 4, 5}) grid.getChildAt(i).performClick();
        click(a.stickerFragment.getView(), ResourceIds.action_done);
        assertEquals(5, a.getStickers().size());
        assertEquals("thumbs/stickers/circles/1.png", a.getStickers().get(0).getPath());
        assertNull(a.stickerFragment.getView());
        // 5 more fit: the sixth is refused with a toast
        click(ResourceIds.btn_editor_sticker);
        grid = stickerGrid();
        for (int i = 0; i < 6; i++) grid.getChildAt(i).performClick();
        assertEquals("You can add up to 5 stickers", ShadowToast.getTextOfLatestToast());
        click(a.stickerFragment.getView(), ResourceIds.action_done);
        assertEquals(10, a.getStickers().size());
    }

    @Test
    public void textIsStyledAndPlacedAsALayer() throws Exception {
        click(ResourceIds.btn_editor_text);
        TextEditorFragment t = a.textPanel;
        TextView preview = a.findViewById(IdRes.fg_editor_text_text_tv);
        ((EditText) a.findViewById(IdRes.fg_editor_text_text_et)).setText("Hello");
        assertEquals("Hello", preview.getText().toString());
        click(IdRes.fg_editor_text_control_text_font);
        assertEquals(View.VISIBLE, a.findViewById(IdRes.fg_editor_text_control_text_font_include).getVisibility());
        pickCell(IdRes.text_font_gv, 1);
        assertEquals(t.fontNames[1], t.curFontName);
        click(IdRes.fg_editor_text_control_text_color);
        seek(IdRes.text_bg_opacity_sb, 40);
        // A bar at 40 must give a background alpha of 153, which is 255 × 0.6.
        assertEquals(153, t.bgAlpha);
        click(IdRes.fg_editor_text_control_text_shadow);
        seek(IdRes.shadow_x_sb, 100);
        // A bar at 100 sets the largest shadow offset, which the preview's shadow dx must match.
        assertEquals(t.maxShadowOffset, t.shadowX);
        assertEquals(t.maxShadowOffset, (int) preview.getShadowDx());
        click(IdRes.fg_editor_text_control_text_list);
        ListView samples = a.findViewById(IdRes.text_list_lv);
        // Sample 3 replaces the text with "Followme". Random must change the colour, and Done adds
        // one text layer whose file is not empty.
        samples.performItemClick(null, 3, 3);
        assertEquals("Followme", preview.getText().toString());
        int colour = preview.getCurrentTextColor();
        click(t.getView(), IdRes.action_random);
        assertNotEquals(colour, preview.getCurrentTextColor());
        click(t.getView(), IdRes.action_done);
        assertEquals(1, a.getTexts().size());
        assertTrue(new File(a.getTexts().get(0).getPath()).length() > 0);
    }

    private static MotionEvent ev(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void layersAreMovedScaledRotatedAndDeleted() throws Exception {
        a.onStickersPicked(new String[]{"thumbs/stickers/shapes/1.png"});
        settle();
        ImageItem s = a.overlayView.getStickerOverlays().get(0);
        assertSame(s, a.selectedOverlay);
        assertTrue(a.rotateHandle.getX() > 0);
        View v = a.overlayView;
        float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, cx, cy));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, cx + 40, cy + 20));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, cx + 40, cy + 20));
        settle();
        assertEquals(40, s.translateX, 1);
        assertEquals(20, s.translateY, 1);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // ox and oy are the sticker's centre on screen, the point the rotate handle measures from.
        float ox = at[0] + cx + s.translateX, oy = at[1] + cy + s.translateY, scale = s.scaleX;
        a.rotateHandle.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, ox + 100, oy));
        a.rotateHandle.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, ox, oy + 150));
        // Worked case: the touch moves from 100 px right of the centre to 150 px below it, so
        // scale grows by 150 / 100 = 1.5 and rotation turns by a quarter turn, π / 2.
        assertEquals(1.5f * scale, s.scaleX, 1e-3f);
        assertEquals(Math.PI / 2, s.getRotation(), 1e-3);
        // The host draws the frames that were asked for; the handles follow without a new touch.
        for (int i = 0; i < 2; i++) a.overlayView.queueEvent(() -> a.overlayView.onDrawFrame(null));
        settle();
        float hx = a.rotateHandle.getX(), hy = a.rotateHandle.getY();
        a.repositionHandles(s);
        settle();
        assertEquals(a.rotateHandle.getX(), hx, 0);
        assertEquals(a.rotateHandle.getY(), hy, 0);
        // Touching the remove handle deletes the sticker and parks the rotate handle off screen at
        // x = −3000.
        a.removeHandle.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 0, 0));
        settle();
        assertTrue(a.getStickers().isEmpty());
        assertEquals(-3000f, a.rotateHandle.getX(), 0);
    }

    @Test
    public void backPopsThePanelThenAsksBeforeDiscarding() throws Exception {
        click(ResourceIds.btn_editor_interval);
        a.onBackPressed();
        settle();
        assertSame(a.defaultFragment, a.currentFragment);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void doneHandsTheSlideshowToTheExport() throws Exception {
        // Adds one sticker and one text layer built from a photo path before Done.
        a.onStickersPicked(new String[]{"thumbs/stickers/circles/2.png"});
        a.addText(paths[0]);
        settle();
        Intent sent = done();
        assertEquals(VideoGenerator.class.getName(), sent.getComponent().getClassName());
        assertEquals(SlideshowCodecService.class, sent.getSerializableExtra("INTENT_SERVICE_CLASS"));
        assertArrayEquals(paths, sent.getStringArrayExtra("INTENT_PATHS"));
        // The export must get the photos in order, 2 s per photo, no transitions, a width of 960,
        // one snapshot of each layer kind, and an .mp4 output path.
        assertEquals(2f, sent.getFloatExtra("INTENT_INTERVAL", 0), 0);
        assertEquals(0, sent.getIntArrayExtra("INTENT_TRANSITION_INDEXES").length);
        assertEquals(960, sent.getIntExtra("INTENT_VIDEO_WIDTH", 0));
        ArrayList<LayerSnapshot> stickers = sent.getParcelableArrayListExtra("INTENT_STICKERS");
        ArrayList<LayerSnapshot> texts = sent.getParcelableArrayListExtra("INTENT_TEXTS");
        assertEquals(1, stickers.size());
        assertEquals(1, texts.size());
        assertTrue(sent.getStringExtra("INTENT_OUT_PATH").endsWith(".mp4"));
    }
}
