/*
 * Drives EditorActivity end to end under Robolectric. start() launches it on one generated JPEG
 * with an output path, then plays the GL host by calling the renderer callbacks by hand. Each test
 * then taps bottom-row items, grid cells or toolbar ids through small helpers that advance the
 * paused main looper, so menu animations and posted work finish before the assertions read the
 * editor's fields. Work the editor queues on the GL thread runs on a real thread, so those tests
 * poll with glIdle, which mixes real sleeps with looper time. The activity, editor and view fields
 * are set afresh by start() before every test.
 */
package photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import app.activity.EditorActivity;
import app.editor.anim.MainEditor;
import app.filter.asset.AssetFilter;
import app.filter.blur.BlurFilter;
import app.filter2.FitImageFilter;
import app.gallery.IdRes;
import app.gallery.MultiPhotoSelectorActivity;
import app.gpu.filter.TransformableLayer;
import app.storage.PrefStore;
import editor.drawing.DrawingMenu;
import editor.drawing.PatternMenu;
import editor.render.EditorGLView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The photo editor started as the code reads it (INTENT_PATHS ...), driven through its menus. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoEditorTest {
    /**
     * The handler returns null for every call, so this GL10 draws and answers nothing; it is only
     * passed to the renderer callbacks the tests call by hand.
     */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, a) -> null);
    /**
     * Set by start() for each test; a, ed and gl give the tests direct access to the activity, its
     * editor and the editor's GL view.
     */
    Application app;
    /**
     * Where the editor writes its result on save; changePhotoSaveAndBack checks that the file is
     * not empty and that the result intent names this path.
     */
    File out;
    EditorActivity a;
    MainEditor ed;
    EditorGLView gl;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted on the shadow application before the activity is built, so it
        // is already held when the activity is created.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = image("p.jpg");
        out = new File(app.getCacheDir(), "out.jpg");
        // setup() runs the activity through create, start and resume; the extras give one input
        // path, the output path, finish-on-done and PBO rendering turned off.
        a = Robolectric.buildActivity(EditorActivity.class, new Intent(app, EditorActivity.class)
                .putExtra("INTENT_PATHS", new String[]{photo.getPath()}).putExtra("INTENT_OUT_PATH", out.getPath())
                .putExtra("INTENT_DONE_TO_FINISH", true).putExtra("INTENT_PBO_RENDER", false)).setup().get();
        ed = a.editor;
        // The cast assumes the editor's operation view is an EditorGLView; the assertion below
        // also checks that it sits first in the preview container.
        gl = (EditorGLView) ed.operationView;
        // 200 ms lets the layout work posted during setup run before the view tree is inspected.
        idle(200);
        assertSame(gl, ((ViewGroup) a.findViewById(IdRes.preview_rl)).getChildAt(0));
        // The host's part: GL draws nothing here, so the renderer callbacks are called by hand.
        gl.onSurfaceCreated(GL, null);
        // A 600x600 surface puts the view centre at (300,300), which is where
        // textLayerEditsGesturesAndRemove touches the new layer.
        gl.onSurfaceChanged(GL, 600, 600);
        // One frame, then 600 ms of looper time, so anything the first frame posts to the main
        // thread has run before a test starts.
        gl.onDrawFrame(GL);
        idle(600);
    }

    /**
     * Writes a 60x40 bitmap filled with one colour as a quality-90 JPEG under the given name in
     * the cache dir, replacing any earlier file of that name.
     */
    File image(String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task due by then; tasks
     * posted further ahead stay queued.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps item i of the bottom row (or of an option row panel) and lets the animations end. */
    void tap(int i) {
        // The index counts children of whatever row is showing now, so after a menu opens the same
        // call picks from that menu's row.
        ed.itemRow.getChildAt(i).performClick();
        idle(600);
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle(600);
    }

    /**
     * The view argument is null and the position doubles as the id, so the adapter's own item
     * views are not involved.
     */
    void gridPick(int i) {
        ed.gridView.performItemClick(null, i, i);
        idle(100);
    }

    /** Waits for the GL thread's queued work and the UI posts it makes. */
    void glIdle(java.util.function.BooleanSupplier done) throws Exception {
        // Up to 100 rounds of a 20 ms real sleep, which gives the GL thread time to run, plus 20
        // ms of looper time to run what it posted: about 2 s at most.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        // A last 100 ms lets follow-up posts run; the test fails if the condition still does not
        // hold.
        idle(100);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Single-pointer event stamped with the current uptime, with down time equal to event time and
     * no meta state.
     */
    static MotionEvent ev(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    @Test
    public void startsWithThePhotoAndTheMainMenu() {
        assertTrue(EditorActivity.instanceCount > 0);
        // The photo is the only overlay at start, and it is the same object as gl.overlay.
        assertEquals(1, gl.overlays.size());
        assertSame(gl.overlay, gl.overlays.get(0));
        assertEquals(8, ed.itemRow.getChildCount());
        assertEquals(View.GONE, a.findViewById(IdRes.busy_pb).getVisibility());
        // Settings opens the editor settings for this editor's random operations.
        click(IdRes.action_settings);
        // getNextStartedActivity pops the recorded intent, so each started activity can be read
        // only once.
        Intent set = shadowOf(a).getNextStartedActivity();
        assertEquals("app.gallery.EditorSettingsActivity", set.getComponent().getClassName());
        // 11 matches the suffix of the PREF_SETTINGS_RANDOM_OPS11 key written in
        // effectsFramesAndRandom.
        assertEquals(11, set.getIntExtra("INTENT_SETTINGS_MODE", 0));
        // Back with nothing open asks before leaving.
        a.onBackPressed();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void effectsFramesAndRandom() {
        // Item 0 opens the effects grid, and cell 3 becomes selectedBack; item 1 opens the frames
        // grid, and cell 2 becomes selectedFront.
        tap(0);
        gridPick(3);
        assertSame(ed.effects.get(3), ed.selectedBack);
        tap(1);
        gridPick(2);
        assertSame(ed.topPatterns.get(2), ed.selectedFront);
        // Random applies the operations the settings chose: "0" effect only here.
        PrefStore.instance.prefs.edit().putStringSet("PREF_SETTINGS_RANDOM_OPS11", Collections.singleton("0")).commit();
        ed.resumeEditor();
        // Cleared first, so the next assertion shows that random chose a back pattern rather than
        // keeping the earlier one.
        ed.selectedBack = null;
        click(IdRes.action_random);
        assertTrue(ed.backPatterns.contains(ed.selectedBack));
        // The front selection is untouched, because only operation "0" is enabled.
        assertSame(ed.topPatterns.get(2), ed.selectedFront);
    }

    @Test
    public void ratioReshapesThePreview() {
        tap(2);
        // Item 2 opens the ratio row, and item 2 of that row is 3:2; the layout ratio gets a wider
        // tolerance because its width and height are whole pixels.
        tap(2); // 3:2
        assertEquals(1.5f, gl.whRatio, 0.001f);
        assertEquals(1.5f, gl.getLayoutParams().width / (float) gl.getLayoutParams().height, 0.02f);
        assertFalse(gl.overlayRotate);
    }

    @Test
    public void backgroundColourPatternAndBlur() throws Exception {
        tap(3);
        // The background menu replaces the bottom row with 15 items of its own.
        PatternMenu pm = (PatternMenu) ed.currentHelper;
        assertEquals(15, ed.items.size());
        tap(1); // the palette
        View strip = a.findViewById(IdRes.operation_iv);
        // A touch at 30% of the strip's width picks a colour; the assertion masks off alpha and
        // compares RGB only.
        strip.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, strip.getWidth() * 0.3f, 5));
        assertEquals(0xffff00, pm.currentColor & 0xffffff);
        tap(2); // folder b: a grid of patterns
        gridPick(1);
        assertTrue(pm.selectedPattern instanceof AssetFilter);
        tap(0); // blur images
        // The blur row swaps the grid's adapter to 24 entries, and picking one replaces the asset
        // pattern with a BlurFilter.
        assertEquals(24, ed.gridView.getAdapter().getCount());
        gridPick(4);
        assertTrue(pm.selectedPattern instanceof BlurFilter);
    }

    @Test
    public void textLayerEditsGesturesAndRemove() throws Exception {
        // Item 7 opens the text fragment; back closes it without adding a layer.
        tap(7);
        assertTrue(ed.textFragment.isAdded());
        a.onBackPressed();
        idle(100);
        assertFalse(ed.textFragment.isAdded());
        // The fragment's save callback is called directly with a PNG path and the text. The layer
        // is built through GL-thread work, so the test polls until the editor switches to the text
        // helper.
        ed.textFragment.saveListener.onTextSaved(image("t.png").getPath(), "Hello");
        glIdle(() -> ed.currentHelper == ed.textHelper);
        TransformableLayer t = gl.textAndStickers.get(0);
        assertTrue(t instanceof FitImageFilter);
        // An x above -3000 is taken to mean the handle was placed on screen for the new layer.
        assertTrue(ed.rotateHandle.getX() > -3000);
        tap(0); // flip H
        assertEquals(1f, t.flipH, 0);
        tap(2); // opacity
        ((SeekBar) a.findViewById(IdRes.operation_sb)).setProgress(0);
        assertEquals(0.3f, t.alpha, 0.001f);
        // A drag on the layer moves it; the remove handle drops it.
        float x0 = t.translateX;
        // The new layer starts at the view centre (300,300); a 40 px drag in x moves translateX by
        // 40, within 0.5.
        gl.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 300, 300));
        gl.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 340, 310));
        gl.onTouchEvent(ev(MotionEvent.ACTION_UP, 340, 310));
        assertEquals(x0 + 40, t.translateX, 0.5f);
        // Dragging the rotate handle away from the centre enlarges the layer.
        float sx = t.scaleX;
        int[] loc = new int[2];
        gl.getLocationOnScreen(loc);
        // translateX and translateY are measured from the view centre, so the layer centre on
        // screen is the view's screen position plus half its size plus the translation.
        float cx = loc[0] + t.translateX + gl.getWidth() / 2f, cy = loc[1] + t.translateY + gl.getHeight() / 2f;
        // The finger goes from 50 px to 100 px right of the layer centre; the distance doubles, so
        // scaleX doubles.
        ed.rotateHandle.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, cx + 50, cy));
        ed.rotateHandle.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, cx + 100, cy));
        assertEquals(2 * sx, t.scaleX, 0.01f);
        // Copy reopens the text fragment with the layer's text as its argument.
        tap(3); // copy: the text editor opens on the layer's text
        assertEquals("Hello", ed.textFragment.getArguments().getString("BUNDLE_INPUT_TEXT"));
        a.onBackPressed();
        // The touch lands at the handle's own (1,1); a down alone on the remove handle is enough
        // to drop the layer.
        ed.removeHandle.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 1, 1));
        idle(100);
        assertTrue(gl.textAndStickers.isEmpty());
    }

    @Test
    public void stickerPickedAndPlaced() throws Exception {
        // Item 6 adds the sticker picker with a limit of 10 stickers in its arguments.
        tap(6);
        assertTrue(ed.stickerPicker.isAdded());
        assertEquals(10, ed.stickerPicker.getArguments().getInt("MAX_STICKER_COUNT"));
        // Each PNG in thumbs/stickers names a folder of the same name; the first file of the first
        // folder is put straight into the picker's selection map instead of tapping a grid.
        String folder = app.getAssets().list("thumbs/stickers")[0].replace(".png", "");
        String name = app.getAssets().list("thumbs/stickers/" + folder)[0];
        ed.stickerPicker.selected.put(folder, new ArrayList<>(Collections.singletonList(name)));
        ed.stickerPicker.getView().findViewById(IdRes.action_done).performClick();
        // The done button closes the picker; the sticker is loaded on the GL thread, so the test
        // polls until the sticker helper is current.
        glIdle(() -> ed.currentHelper == ed.stickerHelper);
        assertFalse(ed.stickerPicker.isAdded());
        assertEquals(1, gl.getStickerCount());
        tap(1); // flip V
        assertEquals(1f, gl.textAndStickers.get(0).flipV, 0);
    }

    @Test
    public void drawingPenClearAndClose() {
        // Item 5 opens the drawing menu and shows the drawing view.
        tap(5);
        DrawingMenu dm = (DrawingMenu) ed.currentHelper;
        View dv = a.findViewById(IdRes.drawingView);
        assertEquals(View.VISIBLE, dv.getVisibility());
        // The stroke runs from (50,50) to (150,60), and (100,55) is its midpoint, so the pen must
        // have painted that pixel.
        dv.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 50, 50));
        dv.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 150, 60));
        assertNotEquals(0, dm.drawingView.getBitmap().getPixel(100, 55));
        // Clear resets the pixel to fully transparent 0.
        tap(0); // clear
        assertEquals(0, dm.drawingView.getBitmap().getPixel(100, 55));
        // Back closes the drawing menu: the view is hidden again and no helper stays current.
        a.onBackPressed();
        idle(600);
        assertEquals(View.INVISIBLE, dv.getVisibility());
        assertNull(ed.currentHelper);
    }

    @Test
    public void changePhotoSaveAndBack() throws Exception {
        // action_change starts the multi-photo selector for request 1002; its single-pick result comes back here.
        click(IdRes.action_change);
        // The result is fed back through receiveResult with the started intent, so it reaches the
        // activity under request 1002.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        assertEquals(MultiPhotoSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        String other = image("q.jpg").getPath();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("INTENT_PATHS", new String[]{other}));
        // The picked path replaces the first image path and the photo overlay's image.
        assertEquals(other, ed.imagePaths.get(0));
        assertEquals(other, gl.overlay.imagePath);
        // Save, as large output by default: the offscreen render finds no EGL context (the host
        // makes none), so the capture is read on the next frame instead, and the GL thread goes on.
        ed.pboRender = true;
        click(IdRes.action_done);
        AtomicBoolean glRuns = new AtomicBoolean();
        // Queued after the save work, so once it has run the GL thread has got past the failed
        // offscreen render.
        gl.queueEvent(() -> glRuns.set(true));
        glIdle(glRuns::get);
        // The capture is read in this frame; the file is then written, and INTENT_DONE_TO_FINISH
        // makes the activity finish with the output path in its result.
        gl.onDrawFrame(GL);
        idle(100);
        assertTrue(out.length() > 0);
        assertTrue(a.isFinishing());
        assertEquals(out.getPath(), shadowOf(a).getResultIntent().getStringExtra("INTENT_OUT_PATH"));
    }
}
