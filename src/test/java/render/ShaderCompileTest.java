/*
 * Collects every shader source the app's filters pass to GLES20 and compiles them all with
 * glslangValidator in one run. SourceSink records each distinct source as it arrives. The test
 * then builds a blend program for each transition with the first effect and for each effect with
 * one transition, a plain program for each effect, and the layer and fill programs. Each source is
 * written to a temp file as GLSL ES 1.00, and the validator's exit code decides the result.
 */
package render;

import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.filter.Filter;
import app.filter.asset.AssetFilter;
import app.filter.model.blend.BlendFilter;
import app.filter.model.oes.OesTextureFilter;
import app.filter2.BitmapSampleFilter;
import app.filter2.BorderFilter;
import app.filter2.ColorFillFilter;
import app.filter2.FitImageFilter;
import app.filter2.RotatedImageFilter;
import app.gpu.filter.ShaderFilter;
import app.storage.TextureCatalog;
import app.texture.frame.FrameTextureSource;

import static org.junit.Assert.assertEquals;

/**
 * Every program the app builds, assembled by ShaderFilter's own code, compiles as GLSL ES 1.00
 * with Debian's glslangValidator (glslang-tools): the host GL reports every compile as a success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShaderCompileTest.SourceSink.class)
public class ShaderCompileTest {

    @Implements(GLES20.class)
    public static class SourceSink extends ShadowGLES20 {
        /**
         * A LinkedHashSet keeps the first-seen order and drops repeats, so a source built many
         * times is compiled once; the set is static and is never cleared.
         */
        static final Set<String> SOURCES = new LinkedHashSet<>();

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            SOURCES.add(source);
        }
    }

    @Test
    public void everyTransitionEffectAndLayerProgramCompiles() throws Exception {
        List<Filter> effects = TextureCatalog.createEffects(false, false);
        List<Filter> transitions = new ArrayList<>();
        // Loads Transition0 to Transition101 by name through their no-argument constructors.
        for (int i = 0; i < 102; i++)
            transitions.add((Filter) Class.forName("app.slideshow.gl.effect.transition.Transition" + i).newInstance());
        for (Filter transition : transitions) new BlendFilter().rebuildProgram(false, transition, effects.get(0));
        for (Filter effect : effects) {
            new BlendFilter().rebuildProgram(false, transitions.get(1), effect);
            new ShaderFilter().rebuildProgram(false, effect, new FrameTextureSource("0"));
        }
        OesTextureFilter camera = new OesTextureFilter();
        camera.useExternalOes = true;
        // Both OES filters are built, one with useExternalOes set and one without, so both
        // variants of that program are checked.
        ShaderFilter[] layers = {new RotatedImageFilter("", 0), new FitImageFilter("", ""), new BitmapSampleFilter(),
                new BorderFilter(), new OesTextureFilter(), camera};
        for (ShaderFilter layer : layers) layer.rebuildProgram(false, effects.get(1));
        new ColorFillFilter().rebuildProgram(false, new AssetFilter("x.png"));

        File dir = Files.createTempDirectory("glsl").toFile();
        List<String> command = new ArrayList<>(List.of("glslangValidator"));
        int n = 0;
        for (String source : SourceSink.SOURCES) {
            // A source that writes gl_Position is compiled as a vertex shader and any other as a
            // fragment shader; the validator picks the stage from the extension.
            File file = new File(dir, n++ + (source.contains("gl_Position") ? ".vert" : ".frag"));
            Files.write(file.toPath(), ("#version 100\n" + source).getBytes(StandardCharsets.UTF_8));
            command.add(file.getPath());
        }
        // stderr is merged into stdout and read to the end before waitFor, so the validator cannot
        // block on a full pipe; its output becomes the failure message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
    }
}
