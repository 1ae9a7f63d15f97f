/*
 * Checks the placement rules of one layer and how OverlayGLView turns touches into selecting and
 * pinching stickers. The first test uses a RotatedImageFilter with no GL: it sets a 1000x1000 view
 * and frame and feeds positions, scales and turns to updatePosition. The second builds an
 * OverlayGLView, runs its renderer callbacks by hand with the GlTestSupport stubs, waits for two
 * stickers to load on the GL thread, then sends one- and two-finger events while a recording
 * listener logs its callbacks.
 */
package render;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.filter.model.ImageItem;
import app.filter2.RotatedImageFilter;
import app.storage.ImageFiles;
import app.video.callback.OverlayViewListener;
import app.video.overlay.OverlayGLView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 12: the rules a sticker or text layer moves by, and the touches that drive them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerGeometryTest {

    @Test
    public void layerSnapsToEdgesAndRightAnglesAndKeepsInsideTheFrame() {
        RotatedImageFilter layer = new RotatedImageFilter("sticker.png", 0);
        layer.setViewWidth(1000);
        layer.setViewHeight(1000);
        layer.setFrameSize(1000, 1000);
        // In a 1000-wide frame the layer is 250 wide. contains() takes offsets from the centre, so
        // (125,-125) is a corner of the square and 126 falls outside.
        assertEquals(250f, layer.imageWidth, 0f);
        assertTrue(layer.contains(125, -125));
        assertFalse(layer.contains(126, 0));

        // a left edge 10 px from the frame's snaps onto it
        assertTrue(layer.updatePosition(-365, 0, 1, 1, 0, 1));
        assertEquals(-375f, layer.translateX, 0f);
        // past the 80 px keep-inside line nothing moves
        assertFalse(layer.updatePosition(1000, 0, 1, 1, 0, 1));
        assertEquals(-375f, layer.translateX, 0f);
        // a pinch near the frame width snaps to it, a turn near 90 degrees snaps to 90
        assertTrue(layer.updatePosition(-375, 0, 3.9f, 3.9f, 1.6f, 2));
        assertEquals(4f, layer.scaleX, 1e-4f);
        assertEquals((float) (Math.PI / 2), layer.getRotation(), 1e-4f);
        // a new frame of the same shape keeps the layer where it was, in proportion
        layer.setFrameSize(500, 500);
        assertEquals(-187.5f, layer.translateX, 1e-3f);
    }

    @Test
    public void touchesPickAndPinchTheTopSticker() throws Exception {
        // Initialises the ImageFiles instance with the application before the view is built.
        ImageFiles.getInstance(RuntimeEnvironment.getApplication());
        // Synchronized, because the listener can be called from the GL thread as well as from the
        // test.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        OverlayGLView view = new OverlayGLView(RuntimeEnvironment.getApplication(),
                GlTestSupport.recorder(OverlayViewListener.class, calls), new StringBuilder());
        view.onSurfaceCreated(GlTestSupport.GL, null);
        view.onSurfaceChanged(GlTestSupport.GL, 400, 400);
        view.setEnableOverlayRotate(true);
        view.addStickerOverlays(new String[]{"thumbs/effects/1.png", "thumbs/effects/2.png"});
        // The stickers load on the GL thread; idle returns once everything queued before it has
        // run.
        GlTestSupport.idle(view);
        // The sticker added last is at index 1, drawn on top and selected.
        ImageItem top = view.getStickerOverlays().get(1);
        assertTrue(top.imageLoaded);
        assertSame(top, view.selected);

        // The fingers start 30 px apart, (240,230) and (240,260); the move puts them 45 px apart,
        // so the scale is 45/30 = 1.5.
        touch(view, MotionEvent.ACTION_DOWN, 240, 230);
        view.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 240, 260));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 240, 275));
        assertEquals(1.5f, top.scaleX, 1e-3f);

        view.removeStickerOverlay(top);
        // After removal, a touch at (20,20) that hits no sticker clears the selection, and the
        // listener is told which layer was cleared.
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        assertNull(view.selected);
        assertTrue(calls.contains("onOverlayCleared[" + top + "]"));
    }

    static void touch(OverlayGLView view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Two fingers: the first at (240,230), the second at (x2,y2). */
    static MotionEvent event(int action, float x2, float y2) {
        // Pointer ids 0 and 1; pointer 0 stays at (240,230) in every event, so only the second
        // finger moves.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = 240;
        coords[0].y = 230;
        coords[1].x = x2;
        coords[1].y = y2;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
