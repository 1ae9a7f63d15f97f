package render;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.filter.Filter;
import app.filter.model.blend.BlendFilter;
import app.slideshow.gl.SlideshowGLView;
import app.slideshow.gl.effect.transition.Transition7;
import app.slideshow.gl.listener.SlideshowListener;
import app.storage.ImageFiles;
import app.storage.TextureCatalog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3, 5, 6: the preview as the editor's ProgressTimer drives it, one 20 ms tick at a time. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = GlTestSupport.LiveNames.class)
public class SlideshowPreviewTest {
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    SlideshowGLView view;
    BlendFilter blend;
    Filter transition = new Transition7();
    Filter effect;
    float[] alphas = new float[51];

    @Test
    public void playsThePhotosThroughTheTransitionAndEffect() throws Exception {
        start(photo(200, 100, Color.RED), photo(100, 100, Color.GREEN), photo(100, 300, Color.BLUE));
        // photos 0 and 1 are bound, photo 0 shows; a 2:1 photo shows the middle half of its width
        assertEquals(view.textures[0], blend.textureId1);
        assertEquals(view.textures[1], blend.textureId2);
        assertEquals(0f, blend.blendAlpha, 0f);
        assertTrue(calls.contains("showPageNumber[0]"));
        assertEquals(0.25f, view.textureCoords[0].left, 1e-4f);
        assertEquals(0.5f, view.textureCoords[0].right, 1e-4f);
        assertTrue(calls.contains("onOperationChanged"));

        effect = TextureCatalog.createEffects(false, false).get(10);
        loop();
        // the first photo stays until 0.8, then fades halfway to the second by the end
        assertEquals(0f, alphas[40], 0f);
        assertEquals(0.25f, alphas[45], 1e-4f);
        assertEquals(0.5f, alphas[50], 1e-4f);
        assertTrue(calls.contains("showPageNumber[1]"));
        assertArrayEquals(new Filter[]{transition, effect}, blend.subFilters);
        assertTrue(blend.programId > 0);
        assertEquals(5, blend.extraTextures.size());
        assertEquals(2, view.curIndex);
        assertEquals(100, view.imageWidths[2]);
        assertEquals(1 / 3f, view.textureCoords[2].top, 1e-4f);

        loop();
        // the fade completes early in the next photo, which then blends towards the third
        assertEquals(0.5f, alphas[0], 1e-4f);
        assertEquals(1f, alphas[10], 1e-4f);
        assertEquals(view.textures[1], blend.textureId1);
        assertEquals(view.textures[2], blend.textureId2);
        assertTrue(calls.contains("showPageNumber[2]"));

        view.queueEvent(view::rewind);
        GlTestSupport.idle(view);
        assertEquals(1, view.curIndex);
        assertEquals(0f, blend.blendAlpha, 0f);
        // the GPU keeps only the slots' photos, the effect's maps and the programs last built:
        // replaced photos and blend programs were freed
        Set<Integer> textures = new HashSet<>(Arrays.asList(view.textures[0], view.textures[1], view.textures[2]));
        for (int i = 0; i < blend.extraTextures.size(); i++) textures.add(blend.extraTextures.valueAt(i));
        assertEquals(textures, GlTestSupport.LiveNames.textures);
        assertEquals(new HashSet<>(Arrays.asList(view.background.programId, blend.programId)), GlTestSupport.LiveNames.programs);
    }

    @Test
    public void onePhotoBlendsWithItselfAtItsCrop() throws Exception {
        start(photo(200, 100, Color.RED));
        // played on after its first loop (pause, play): the second blend input shows the photo too
        loop();
        loop();
        assertEquals(1f, alphas[10], 1e-4f);
        assertEquals(0.25f, blend.coordRect2.left, 1e-4f);
        assertEquals(0.5f, blend.coordRect2.right, 1e-4f);
        assertEquals(1f, blend.coordRect2.bottom, 1e-4f);
    }

    /** The editor's view on the given photos, its surface made by hand at 400x400. */
    void start(String... paths) {
        GlTestSupport.LiveNames.textures.clear();
        GlTestSupport.LiveNames.programs.clear();
        ImageFiles.getInstance(RuntimeEnvironment.getApplication());
        view = new SlideshowGLView(RuntimeEnvironment.getApplication(), GlTestSupport.recorder(SlideshowListener.class, calls), new StringBuilder());
        view.setPhotoPaths(paths);
        view.onSurfaceCreated(GlTestSupport.GL, null);
        view.onSurfaceChanged(GlTestSupport.GL, 400, 400);
        blend = (BlendFilter) view.overlay;
    }

    /** One photo at one second per photo: 50 ticks, the operation applied at the midpoint. */
    void loop() throws InterruptedException {
        for (int tick = 0; tick <= 50; tick++) {
            float progress = tick / 50f;
            if (progress == 0.5f) view.setOperation(transition, effect);
            view.setProgress(progress);
            GlTestSupport.idle(view);
            alphas[tick] = blend.blendAlpha;
        }
    }

    static String photo(int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
